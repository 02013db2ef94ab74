/*
 * Closes the card picker when clicked, finishing it without setting a result.
 */
package quavoza.nameoncake.namephotooncake;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final BdaySelectCardActivity activity;

    CloseClickListener(BdaySelectCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
