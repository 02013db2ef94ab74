/*
 * Runs the card pickers against a local card service. Before each test, an HTTP server and an
 * HTTPS tunnel start on free ports, serving the cards under stubs/service/cards. JVM proxy
 * properties route the app's requests to them, and the default TLS socket factory is replaced by
 * one built from the test keystore. Each test opens a picker from an editor through open(), which
 * polls with real sleeps while draining the main looper until the online entries appear. The tests
 * then check a download, a failed download and the no-network path. The sent field keeps the
 * latest picker request, so a test can hand the picker's result back to the editor.
 */
package quavoza.nameoncake.namephotooncake;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import javax.net.ssl.HttpsURLConnection;

import norsalix.adapter.ImageItem;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OnlineCardsTest {
    Context app = RuntimeEnvironment.getApplication();
    HttpServer server;
    ServerSocket tunnel;
    /**
     * Set by open() and used later to deliver the picker's result to the editor for the same
     * request.
     */
    ShadowActivity.IntentForResult sent;

    @Before
    public void startService() throws Exception {
        File cards = new File("stubs/service/cards"), keystore = new File("target/cardservice.p12");
        // Port 0 lets the system pick a free port, and the real port is read back when the proxy
        // properties are set.
        server = cardservice.CardService.start(cards, 0);
        tunnel = cardservice.CardService.startHttps(cards, 0, keystore);
        HttpsURLConnection.setDefaultSSLSocketFactory(cardservice.CardService.tls(keystore).getSocketFactory());
        // These proxy settings route every HTTP and HTTPS request to the local server and tunnel,
        // so the card host named in card paths is answered on this machine.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", "" + tunnel.getLocalPort());
    }

    @After
    public void stopService() throws Exception {
        // The properties are cleared so that later tests in the same JVM do not connect through
        // ports that are about to close.
        for (String p : new String[] {"http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort"}) {
            System.clearProperty(p);
        }
        server.stop(0);
        tunnel.close();
    }

    @Test
    public void photoPickerDownloadsOnlineCardWhichEditorThenApplies() throws Exception {
        Activity editor = AppHost.start(new Intent(app, BdayPhotoEditActivity.class));
        ((TextView) editor.findViewById(R.id.add_text)).setText("Hi Bo");
        editor.findViewById(R.id.btndone).performClick();
        // The list has 31 entries, and the single online card comes last, at index 30, after the
        // bundled cards.
        AdapterView<?> grid = open(editor, 31);
        ImageItem card = (ImageItem) grid.getItemAtPosition(30);
        assertEquals("online http://apps.service.example/BCake/Cake01.jpg", card.source + " " + card.path);
        // Tapping an online card downloads it. Success shows as the toast and a progress dialog at
        // 100, after which the same item reads offline and its png, json and font files exist
        // under the app's .Card folder.
        grid.performItemClick(null, 30, 30);
        waitFor(() -> "Download Completed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(100, ((ProgressDialog) ShadowDialog.getLatestDialog()).getProgress());
        assertEquals("offline", card.source);
        File cards = new File(Environment.getExternalStorageDirectory(), "Android/data/" + app.getPackageName() + "/.Card");
        for (String f : new String[] {"Cake01.png", "Cake01.json", "font.ttf"}) {
            assertTrue(new File(cards, "Cake01/" + f).exists());
        }

        // Reopening the picker lists the card as offline. Stopping the server before picking it
        // again shows that the editor applies a downloaded card without the network.
        assertEquals("offline", ((ImageItem) open(editor, 31).getItemAtPosition(30)).source);
        server.stop(0);
        open(editor, 31).performItemClick(null, 30, 30);
        shadowOf(editor).receiveResult(sent.intent, Activity.RESULT_OK, null);
        TextView text = editor.findViewById(R.id.tvscale);
        assertEquals("Hi Bo", text.getText().toString());
        // The text x is 200 in a 720-wide layout, scaled to the display; a 480-wide display gives
        // 200*480/720 = 133 after integer division.
        assertEquals(200 * editor.getWindowManager().getDefaultDisplay().getWidth() / 720, text.getX(), 0);
    }

    @Test
    public void onlineCardsJoinTheGridOnTheUiThread() throws Exception {
        // The AsyncTask executor only queues jobs, so the test runs each background job by hand
        // and chooses when main-looper callbacks run.
        List<Runnable> background = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        AdapterView<?> grid = AppHost.start(new Intent(app, BdaySelectCardActivity.class)).findViewById(R.id.gvcard);
        background.remove(0).run();
        shadowOf(Looper.getMainLooper()).idle();
        int bundled = grid.getAdapter().getCount();
        // Running the online job off the looper must leave the adapter unchanged; only idling the
        // main looper adds the one online card, so the join happens on the UI thread.
        background.remove(0).run();
        assertEquals(bundled, grid.getAdapter().getCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(bundled + 1, grid.getAdapter().getCount());
    }

    @Test
    public void namePickerListsOnlyNameCardsThatStayOnlineUntilDownloaded() throws Exception {
        Activity home = AppHost.home();
        home.findViewById(R.id.btnname).performClick();
        Activity editor = AppHost.start(AppHost.nextStarted(home).intent);
        // The name picker shows 41 entries, and its online entry is CakeName01, not the photo card
        // Cake01.
        AdapterView<?> grid = open(editor, 41);
        ImageItem card = (ImageItem) grid.getItemAtPosition(40);
        assertEquals("online http://apps.service.example/BCake/CakeName01.jpg", card.source + " " + card.path);
        // With the server stopped, the download fails: a toast appears, the dialog closes and the
        // card stays online.
        server.stop(0);
        grid.performItemClick(null, 40, 40);
        waitFor(() -> "Download Failed".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("online", card.source);
        // Without an active network no download starts; a toast reports it and the card stays
        // online.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        grid.performItemClick(null, 40, 40);
        AppHost.settle();
        assertEquals("No Internet Connection Found", ShadowToast.getTextOfLatestToast());
        assertEquals("online", card.source);
    }

    /** Taps the editor's btnmore; the picker's grid once the service has answered. */
    private AdapterView<?> open(Activity editor, int count) throws Exception {
        editor.findViewById(R.id.btnmore).performClick();
        sent = AppHost.nextStarted(editor);
        AdapterView<?> grid = AppHost.start(sent.intent).findViewById(R.id.gvcard);
        // getCount grows while online entries load. The test waits for at least count, settles,
        // then asserts the exact number, so any extra entries still fail the test.
        waitFor(() -> grid.getCount() >= count);
        AppHost.settle();
        assertEquals(count, grid.getCount());
        return grid;
    }

    private static void waitFor(BooleanSupplier done) throws Exception {
        // Polls for up to 20 s and idles the main looper each turn so posted results land. On
        // timeout it returns silently, and the caller's next assertion decides the outcome.
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
