// Stand-in for the support library's Fragment: Glide 3.7.0 names it in an overload of Glide.with.
package android.support.v4.app;

/**
 * Empty here, unlike the support library's Fragment.
 */
public class Fragment {
}
