/*
 * Shows a splash screen and, on API 23 and later, asks for storage and camera permissions. Three
 * seconds after all three are granted it opens the next screen through SplashToMainRunnable.
 * Pressing back cancels the pending navigation and closes the screen, and refusing a permission
 * shows a message and closes it.
 */
package quavoza.nameoncake.namephotooncake;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager.LayoutParams;
import android.widget.Toast;

public class BdaySplashActivity extends AppCompatActivity {

	Handler handler = new Handler();
	/**
	 * A single runnable instance is kept so that onBackPressed can remove exactly the callback
	 * that was posted.
	 */
	Runnable navigateRunnable = new SplashToMainRunnable(this);

	public void scheduleNavigation() {
		handler.postDelayed(navigateRunnable, 3000);
	}

	@SuppressLint("InlinedApi")
	boolean checkPermissions() {
		int result1;
		int result2;
		int result3;
		result1 = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		result2 = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
		result3 = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);

		// Android M Permission check
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
				&& (result1 != PackageManager.PERMISSION_GRANTED
						|| result2 != PackageManager.PERMISSION_GRANTED
						|| result3 != PackageManager.PERMISSION_GRANTED)) {
			ActivityCompat.requestPermissions(this, new String[] {
					Manifest.permission.WRITE_EXTERNAL_STORAGE,
					Manifest.permission.READ_EXTERNAL_STORAGE,
					Manifest.permission.CAMERA }, 201);
			return false;
		}
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
				LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.bdayactivity_splash);
		getSupportActionBar().hide();
		if (checkPermissions()) {
			scheduleNavigation();
		}
	}

	@Override
	public void onBackPressed() {
		try {
			// Without removing the callback, the next screen would still open after the splash has
			// finished.
			handler.removeCallbacks(navigateRunnable);
		} catch (Exception e) {
		}
		finish();
	}

	@Override
	@SuppressLint("Override")
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		switch (requestCode) {
		case 201:
			// The indexes follow the order of the array passed in checkPermissions: write storage,
			// read storage, then camera.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED
					&& grantResults[1] == PackageManager.PERMISSION_GRANTED
					&& grantResults[2] == PackageManager.PERMISSION_GRANTED) {
				scheduleNavigation();
			} else {
				Toast.makeText(this, "Premission not granted",
						Toast.LENGTH_SHORT).show();
				finish();
			}
			break;
		default:
			break;
		}
	}
}
