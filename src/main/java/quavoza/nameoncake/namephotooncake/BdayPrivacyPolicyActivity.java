/*
 * Shows the privacy policy in a WebView with JavaScript enabled. It loads the online page when a
 * network is reported and the copy bundled in assets otherwise, and shows a cancelable wait dialog
 * in both cases.
 */
package quavoza.nameoncake.namephotooncake;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager.LayoutParams;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

import norsalix.adapter.ConnectivityChecker;

public class BdayPrivacyPolicyActivity extends AppCompatActivity {
	ProgressDialog progressDialog;
	ImageView backImage;
	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
				LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.bdayactivity_privacy_policy);
		getSupportActionBar().hide();
		/* progress dialog */
		progressDialog = new ProgressDialog(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		progressDialog.setMessage("Please wait...");
		// Lets the user dismiss the wait dialog.
		progressDialog.setCancelable(true);
		backImage = (ImageView) findViewById(R.id.fback);
		webView = (WebView) findViewById(R.id.webView1);
		backImage.setOnClickListener(new PrivacyBackClickListener(this));

		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new PrivacyPolicyWebViewClient(this, this));
		ConnectivityChecker connectivityChecker = ConnectivityChecker
				.getInstance(getApplicationContext());
		boolean isConnectedToNetwork = connectivityChecker
				.isConnected(getApplicationContext());
		if (isConnectedToNetwork) {
			progressDialog.show();
			try {
				webView.loadUrl("http://policy.example/privacy_policy.html");
			} catch (Exception e) {
				// If starting the load throws, the dialog is dismissed at once.
				progressDialog.dismiss();
			}
		} else {
			progressDialog.show();
			try {
				// When offline, the bundled copy is shown and a toast asks the user to connect.
				webView.loadUrl("file:///android_asset/Privacypolicy.html");
			} catch (Exception e) {
				progressDialog.dismiss();
			}
			Toast.makeText(getApplicationContext(),"Please connect to internet! ", Toast.LENGTH_LONG).show();
		}

	}
}
