/*
 * Routes the privacy screen's back button through onBackPressed, so it behaves the same as the
 * system back key.
 */
package quavoza.nameoncake.namephotooncake;

import android.view.View;

class PrivacyBackClickListener implements View.OnClickListener {
    final BdayPrivacyPolicyActivity activity;

    PrivacyBackClickListener(BdayPrivacyPolicyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.onBackPressed();
    }
}
