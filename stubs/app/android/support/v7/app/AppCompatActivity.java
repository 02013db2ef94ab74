// Stand-in for the support library's AppCompatActivity, which is served only as an AAR: a platform
// Activity whose getSupportActionBar() gives its action bar.
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {

    public Bar getSupportActionBar() {
        // Never null and a new object on every call, unlike AppCompat, which gives null without an
        // action bar.
        return new Bar(this);
    }

    /** The support action bar: hide() hides the platform's bar, when the theme has one. */
    public static class Bar {
        private final Activity activity;

        Bar(Activity activity) {
            this.activity = activity;
        }

        public void hide() {
            if (activity.getActionBar() != null) {
                activity.getActionBar().hide();
            }
        }
    }
}
