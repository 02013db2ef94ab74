// Stand-in for the support library's PopupMenu.OnMenuItemClickListener (android.support.v7.widget.az).
package android.support.v7.widget;

import android.view.MenuItem;

public interface az {
    boolean a(MenuItem item);
}
