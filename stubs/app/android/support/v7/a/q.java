// Stand-in for the support library's AppCompatActivity (android.support.v7.a.q), which is served
// only as an AAR: a platform Activity whose g() gives its action bar.
package android.support.v7.a;

import android.app.Activity;

public class q extends Activity {

    public Bar g() {
        return new Bar(this);
    }

    /** The support action bar: b() hides the platform's bar, when the theme has one. */
    public static class Bar {
        private final Activity activity;

        Bar(Activity activity) {
            this.activity = activity;
        }

        public void b() {
            if (activity.getActionBar() != null) {
                activity.getActionBar().hide();
            }
        }
    }
}
