/*
 * Checks the splash screen while moving the main looper's clock by hand. Granting permission opens
 * the home activity at exactly 3000 ms. Denying shows a toast and finishes the splash, and back
 * during the wait cancels the move. The dots indicator bounces between 0 and 5 only while the bar
 * is attached.
 */
package quavoza.nameoncake.namephotooncake;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The splash's permissions and 3 s wait, and its dots. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    private static void pass(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Launches the splash and answers its permission request, dropping the request's intent. */
    private static Activity answered(boolean grant) throws Exception {
        Activity splash = AppHost.launch();
        AppHost.answerPermissions(splash, grant);
        shadowOf(splash).clearNextStartedActivities();
        return splash;
    }

    @Test
    public void grantedOpensHomeAfterThreeSeconds() throws Exception {
        Activity splash = answered(true);
        // 2999 ms starts nothing and one more millisecond starts home, pinning the delay to 3000
        // ms.
        pass(2999);
        assertNull(shadowOf(splash).getNextStartedActivity());
        pass(1);
        assertEquals(BdayMainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void deniedToastsAndCloses() throws Exception {
        Activity splash = answered(false);
        assertEquals("Premission not granted", ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
        pass(3000);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void backDuringTheWaitCancelsTheMove() throws Exception {
        Activity splash = answered(true);
        pass(1000);
        // Back finishes the splash, and three further seconds start nothing.
        splash.onBackPressed();
        assertTrue(splash.isFinishing());
        pass(3000);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void dotsRunBackAndForth() throws Exception {
        View bar = AppHost.launch().findViewById(R.id.dotsProgressBar);
        // Reads the private activeIndex field by reflection, so renaming that field breaks this
        // test.
        Field active = bar.getClass().getDeclaredField("activeIndex");
        active.setAccessible(true);
        List<Integer> seen = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            seen.add(active.getInt(bar));
            pass(300);
        }
        // The index steps once per 300 ms and turns at 0 and 5 without repeating an end; the final
        // 300 ms leaves it at 2.
        assertEquals(Arrays.asList(0, 1, 2, 3, 4, 5, 4, 3, 2, 1, 0, 1), seen);
        ViewGroup parent = (ViewGroup) bar.getParent();
        parent.removeView(bar);
        // While detached, 600 ms pass and the index stays at 2, so detaching stops the stepping.
        pass(600);
        assertEquals(2, active.getInt(bar));
        parent.addView(bar);
        pass(0);
        // Reattaching restarts at the first dot.
        assertEquals(0, active.getInt(bar));
    }
}
