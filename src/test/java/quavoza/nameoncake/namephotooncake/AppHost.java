/*
 * Drives the app under Robolectric the way a device would. launch registers the test MediaStore
 * provider and starts the manifest's launcher, answerPermissions replays a permission dialog, and
 * home chains the two with a three-second wait so the splash forwards to the next screen. start
 * builds any activity from its intent through the full lifecycle, then settle runs the main-looper
 * work still pending. The static mediaStore field is reassigned on each launch, so tests read it
 * only after launch or home.
 */
package quavoza.nameoncake.namephotooncake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Arrays;

/** The host's part: the launcher, the device's user granting permissions, and the main looper. */
final class AppHost {

    /**
     * Null until launch runs; afterwards it is the provider registered by the latest launch.
     */
    static DeviceMediaStore mediaStore;

    /** Starts the launcher activity found through the manifest, on a device with its MediaStore. */
    static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Registered before the launcher starts, so any MediaStore query, insert or call the app
        // makes from its first screen reaches DeviceMediaStore.
        mediaStore = Robolectric.setupContentProvider(DeviceMediaStore.class, MediaStore.AUTHORITY);
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Answers the activity's last permission request as the user would, granting or denying all. */
    static void answerPermissions(Activity activity, boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // Granting through the shadow application makes later permission checks report granted; a
        // denial records nothing there, and only the callback below reports it.
        if (grant) {
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** From the launcher to the home screen: permissions granted, splash run out. */
    static Activity home() throws Exception {
        Activity splash = launch();
        answerPermissions(splash, true);
        // Three seconds of main-looper time let the splash's delayed step run, so its started
        // intent is queued before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return start(nextStarted(splash).intent);
    }

    /** The activity that the last step started, if any; earlier ones are dropped. */
    static ShadowActivity.IntentForResult nextStarted(Activity activity) {
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        // The first queued start is kept, and the empty loop then drains the rest of the queue, so
        // the next call sees only starts made after this one.
        while (shadowOf(activity).getNextStartedActivityForResult() != null) {
        }
        return next;
    }

    static Activity start(Intent intent) throws Exception {
        // The intent must name a component; for an implicit intent getComponent() is null and this
        // line throws.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, postCreate, resume and visible, so views are attached and
        // measured before settle runs posted work.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** A text as the editors place it: x, y on a 720x1280 layout scaled to the display, colour, size, font. */
    static void assertPlaced(TextView v, String text, int x, int y, String color, int size, String font) {
        Point s = new Point();
        ((Activity) v.getContext()).getWindowManager().getDefaultDisplay().getSize(s);
        assertEquals(text, v.getText().toString());
        // Example: x 250 on a 1080-wide display expects 250*1080/720 = 375. The division is
        // integer, so any fraction is cut before the exact comparison.
        assertEquals(x * s.x / 720, v.getX(), 0);
        assertEquals(y * s.y / 1280, v.getY(), 0);
        assertEquals(Color.parseColor(color), v.getCurrentTextColor());
        // Size is given in sp: 24 at a scaledDensity of 1.5 expects 36 px.
        assertEquals(size * v.getResources().getDisplayMetrics().scaledDensity, v.getTextSize(), 0.01);
        // Only the ending is compared, so any folder prefix in the family name still passes.
        assertTrue(shadowOf(v.getTypeface()).getFontDescription().getFamilyName().endsWith(font));
    }

    /** The view shows on the display: it has a height and ends inside the display's width. */
    static void assertOnScreen(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        assertTrue(v.getHeight() > 0);
        // The right edge in window coordinates must lie within the root view's width, so a view
        // cut off on the right fails.
        assertTrue(at[0] + v.getWidth() <= v.getRootView().getWidth());
    }

    /** Lets the app's background tasks and the main looper run for a while. */
    static void settle() throws InterruptedException {
        // Thirty rounds of idle, each followed by 50 ms of real sleep, give background threads
        // about 1.5 s to post work back to the main looper.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private AppHost() {
    }
}
