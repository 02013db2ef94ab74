/*
 * Moves from the splash screen to the main screen and finishes the splash, so pressing back on the
 * main screen does not return to it.
 */
package quavoza.nameoncake.namephotooncake;

import android.content.Intent;

class SplashToMainRunnable implements Runnable {
    final BdaySplashActivity activity;

    SplashToMainRunnable(BdaySplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent intent = new Intent(this.activity, BdayMainActivity.class);
        this.activity.startActivity(intent);
        this.activity.finish();
    }
}
