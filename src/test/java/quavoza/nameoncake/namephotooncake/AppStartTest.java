/*
 * Walks the app from the launcher to the home screen and asserts that it is BdayMainActivity. It
 * then optionally replays the comma-separated taps from the start.taps system property and prints
 * the app-defined views of the current screen after each one. A tap is a view id name, or
 * name#position for an adapter view. After each tap a camera capture is answered with a generated
 * JPEG, and a newly started screen is opened and pushed onto a caller stack. Finishing screens
 * hand their result back to their caller, and intents without a component are only printed.
 */
package quavoza.nameoncake.namephotooncake;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The host's part only: resolves the launcher through the manifest, starts it, grants the
 * permissions it asks for as the device's user would, lets the splash run out and prints the screen
 * reached. With -Dstart.taps=id,id,grid#position it then taps those views in turn, as a user
 * would, printing each screen; the device's camera takes a plain picture when asked.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherReachesHomeScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = AppHost.home();
        print(activity);
        assertEquals(BdayMainActivity.class, activity.getClass());

        String taps = System.getProperty("start.taps", "");
        Deque<Activity> callers = new ArrayDeque<>();
        Deque<Intent> callerIntents = new ArrayDeque<>();
        // An empty property gives no taps; splitting an empty string would give one empty name.
        for (String tap : taps.isEmpty() ? new String[0] : taps.split(",")) {
            String[] idAndPosition = tap.split("#");
            // An unknown name gives 0, so no view is found in the activity or the popup, and the
            // tap fails with an exception.
            int id = app.getResources().getIdentifier(idAndPosition[0], "id", app.getPackageName());
            View view = activity.findViewById(id);
            if (view == null) {
                // Falls back to the most recent popup window, which must exist; with none ever
                // shown, this throws.
                view = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(id);
            }
            if (idAndPosition.length > 1) {
                // The position is also passed as the item id of the click.
                int position = Integer.parseInt(idAndPosition[1]);
                ((AdapterView<?>) view).performItemClick(null, position, position);
            } else {
                view.performClick();
            }
            AppHost.settle();
            ShadowActivity.IntentForResult next = AppHost.nextStarted(activity);
            // Only a capture intent is answered in place. Its output Uri, here a row that
            // DeviceMediaStore.call inserted, is opened for writing through the content resolver.
            if (next != null && MediaStore.ACTION_IMAGE_CAPTURE.equals(next.intent.getAction())) {
                // The device's camera: takes a plain picture into the file it was given.
                Uri output = next.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
                    // A 300x400 picture in one colour, compressed as JPEG at quality 90, is
                    // written as the camera's shot.
                    Bitmap picture = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
                    picture.eraseColor(Color.rgb(70, 130, 180));
                    picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
                // RESULT_OK with no data, as from a camera that wrote to EXTRA_OUTPUT. The app may
                // then start another screen, so the queue is read again.
                shadowOf(activity).receiveResult(next.intent, Activity.RESULT_OK, null);
                AppHost.settle();
                next = AppHost.nextStarted(activity);
            }
            // A start without a component, such as a chooser or a store link, is meant for another
            // app and is not opened.
            if (next != null && next.intent.getComponent() == null) {
                System.out.println("sent to the device: " + next.intent);
            } else if (next != null) {
                // The caller and the intent it sent are pushed together, so the matching result
                // can be delivered when the new screen finishes.
                callers.push(activity);
                callerIntents.push(next.intent);
                activity = AppHost.start(next.intent);
            }
            // Unwinds through finished screens: each one's result code and data go to its caller,
            // which may finish in turn. The loop stops at the first screen still running or when
            // the stack is empty.
            while (next == null && activity.isFinishing() && !callers.isEmpty()) {
                Activity caller = callers.pop();
                shadowOf(caller).receiveResult(callerIntents.pop(), shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
                activity = caller;
                AppHost.settle();
            }
            // The toast text is not cleared between taps, so it may come from an earlier step.
            System.out.println("after tap " + tap + ": toast " + ShadowToast.getTextOfLatestToast());
            print(activity);
        }
    }

    private static void print(Activity activity) {
        System.out.println("Screen: " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finishing)" : ""));
        print(activity.getWindow().getDecorView(), "  ");
    }

    private static void print(View view, String indent) {
        // Only views whose id falls in the app's own resource range (top byte 0x7f) are printed.
        // Framework views and views without an id are skipped, but their children are still
        // visited.
        if (view.getId() > 0 && view.getId() >>> 24 == 0x7f) {
            String line = indent + view.getClass().getSimpleName() + " " + view.getResources().getResourceEntryName(view.getId());
            if (view instanceof TextView) {
                line += " \"" + ((TextView) view).getText() + "\"";
            }
            if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
                AdapterView<?> grid = (AdapterView<?>) view;
                line += ": " + grid.getCount() + " items";
                for (int i = 0; i < grid.getCount(); i++) {
                    Object item = grid.getItemAtPosition(i);
                    // ImageItem entries print as source and path; any other item prints through
                    // toString.
                    line += "\n" + indent + "  " + (item instanceof norsalix.adapter.ImageItem
                            ? ((norsalix.adapter.ImageItem) item).source + " " + ((norsalix.adapter.ImageItem) item).path : item);
                }
            }
            System.out.println(line);
        }
        // Adapter views are not descended into, because their items are printed above.
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
