/*
 * Tests the home screen reached through AppHost.home: the photo popup's camera and gallery
 * buttons, the name and creations buttons, and the popup menu's privacy, rate and tell-a-friend
 * entries. Started intents are read from the home activity's shadow queue, and app screens are
 * then opened with AppHost.start, while intents for other apps are only inspected. Network state
 * and the package manager's resolvable activities are set per test to reach the offline and
 * missing-store branches.
 */
package quavoza.nameoncake.namephotooncake;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.PopupMenu;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The home screen's buttons, its menu and the privacy policy screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeAndMenuTest {
    private static final String PKG = "quavoza.nameoncake.namephotooncake";
    /**
     * The store link built from the package name, compared with what rate-us sends.
     */
    private static final String MARKET = "market://details?id=" + PKG;
    private final Application app = RuntimeEnvironment.getApplication();

    /** Checks which screen the last step started, and opens it. */
    private static Activity open(Activity from, Class<?> screen) throws Exception {
        // If nothing was started, next is null and the assertion throws.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return AppHost.start(next);
    }

    private static PopupMenu menu(Activity home) {
        home.findViewById(R.id.btnpp).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(shadowOf(menu).isShowing());
        return menu;
    }

    private static void choose(PopupMenu menu, int item) {
        // Calls the menu's click listener directly with the item, as a tap on that entry would.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
    }

    @Test
    public void photoPopupSendsCameraAndGallery() throws Exception {
        Activity home = AppHost.home();
        home.findViewById(R.id.btnphotoname).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // Camera is pressed before gallery because each press's start is read as the next one
        // queued.
        popup.getContentView().findViewById(R.id.btnCamera).performClick();
        Intent camera = shadowOf(home).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The platform hands the camera the file:// output as its MediaStore row.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The capture target is tmp.png at the top of external storage, found through the row that
        // DeviceMediaStore.call inserted.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "tmp.png").getPath(),
                AppHost.mediaStore.row(output).getAsString(MediaStore.MediaColumns.DATA));
        popup.getContentView().findViewById(R.id.btnGallery).performClick();
        Intent pick = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
    }

    @Test
    public void nameAndCreationsOpenTheirScreens() throws Exception {
        Activity home = AppHost.home();
        home.findViewById(R.id.btnname).performClick();
        open(home, BdayNameonCakeActivity.class);
        home.findViewById(R.id.btncreation).performClick();
        open(home, BdaySave_Images_ShowActivity.class);
    }

    @Test
    public void privacyPolicyOnlineLoadsThePageAndBackCloses() throws Exception {
        Activity home = AppHost.home();
        choose(menu(home), R.id.privacy);
        Activity policy = open(home, BdayPrivacyPolicyActivity.class);
        // With a network, the remote page must be the last URL the WebView loaded.
        assertEquals("http://policy.example/privacy_policy.html", loaded(policy));
        policy.findViewById(R.id.fback).performClick();
        assertTrue(policy.isFinishing());
    }

    @Test
    public void privacyPolicyOfflineLoadsTheBundledCopy() throws Exception {
        Activity home = AppHost.home();
        // With no active network, the policy screen is expected to load its bundled asset copy and
        // show a toast.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        choose(menu(home), R.id.privacy);
        Activity policy = open(home, BdayPrivacyPolicyActivity.class);
        assertEquals("file:///android_asset/Privacypolicy.html", loaded(policy));
        assertEquals("Please connect to internet! ", ShadowToast.getTextOfLatestToast());
    }

    private static String loaded(Activity policy) {
        return shadowOf((WebView) policy.findViewById(R.id.webView1)).getLastLoadedUrl();
    }

    @Test
    public void rateUsOpensTheStorePage() throws Exception {
        Activity home = AppHost.home();
        // checkActivities(true) makes a start fail when no activity resolves the intent, so
        // whether a store is registered decides which branch runs.
        shadowOf(app).checkActivities(true);
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.android.vending";
        store.activityInfo.name = "Store";
        // Registers an activity for exactly the VIEW intent on the market link, so rate-us
        // resolves and no toast appears.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(MARKET)), store);
        choose(menu(home), R.id.rateus);
        Intent sent = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sent.getAction());
        assertEquals(MARKET, sent.getDataString());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rateUsWithoutStoreToasts() throws Exception {
        Activity home = AppHost.home();
        shadowOf(app).checkActivities(true);
        // Earlier starts are cleared, so a null next start proves that rate-us started nothing.
        shadowOf(home).clearNextStartedActivities();
        choose(menu(home), R.id.rateus);
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals("Playstore is Not Installed...!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tellAFriendSharesTextAndPackage() throws Exception {
        Activity home = AppHost.home();
        choose(menu(home), R.id.tellfriend);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The shared text is the tellafriend string with the package name appended directly, with
        // no separator.
        assertEquals(app.getString(R.string.tellafriend) + PKG, send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
