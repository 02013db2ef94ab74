/*
 * Dismisses the privacy screen's loading dialog when the page finishes loading, and shows the
 * WebView's error description as a short toast when a load fails.
 */
package quavoza.nameoncake.namephotooncake;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

class PrivacyPolicyWebViewClient extends WebViewClient {
    final BdayPrivacyPolicyActivity activity;
    private final Activity hostActivity;

    /**
     * activity supplies the progress dialog; hostActivity serves only as the context for error
     * toasts.
     */
    PrivacyPolicyWebViewClient(BdayPrivacyPolicyActivity activity, Activity hostActivity) {
        this.activity = activity;
        this.hostActivity = hostActivity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        this.activity.progressDialog.dismiss();
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Toast.makeText(hostActivity, description, Toast.LENGTH_SHORT).show();
    }
}
