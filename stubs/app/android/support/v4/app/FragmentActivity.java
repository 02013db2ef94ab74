// Stand-in for the support library's FragmentActivity: Glide 3.7.0 names it in an overload of Glide.with.
package android.support.v4.app;

import android.app.Activity;

/**
 * No fragment support here, unlike the support library.
 */
public class FragmentActivity extends Activity {
}
