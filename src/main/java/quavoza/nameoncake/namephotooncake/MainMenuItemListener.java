/*
 * Handles the main screen's popup menu. Privacy opens the policy screen, rate us opens the app's
 * store page through a market URI, and tell a friend sends a share text through a chooser. Every
 * click is reported as handled by returning true, including items that match none of these.
 */
package quavoza.nameoncake.namephotooncake;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.widget.Toast;

class MainMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    final BdayMainActivity activity;

    MainMenuItemListener(BdayMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.privacy) {
            this.activity.startActivity(new Intent(this.activity, BdayPrivacyPolicyActivity.class));
        } else if (item.getItemId() == R.id.rateus) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Only a store app resolves the market scheme; when none is installed,
                // startActivity throws and the toast is shown instead.
                intent.setData(Uri.parse("market://details?id=" + this.activity.getPackageName()));
                this.activity.startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(this.activity.getApplicationContext(), "Playstore is Not Installed...!", 2).show();
            }
        } else if (item.getItemId() == R.id.tellfriend) {
            try {
                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Take a look at:");
                // The shared text is the tellafriend string with the package name appended
                // directly after it.
                sharingIntent.putExtra(Intent.EXTRA_TEXT, this.activity.getResources().getString(R.string.tellafriend) + this.activity.getPackageName());
                sharingIntent.setType("text/plain");
                this.activity.startActivity(Intent.createChooser(sharingIntent, "Share using"));
            } catch (Exception e2) {
            }
        }
        return true;
    }
}
