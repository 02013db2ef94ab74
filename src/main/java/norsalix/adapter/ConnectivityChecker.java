/*
 * Reports, through a shared singleton, whether the device has an active network that is available
 * and connected.
 */
package norsalix.adapter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class ConnectivityChecker {

	private static ConnectivityChecker instance = new ConnectivityChecker();

	static Context context;

	ConnectivityManager connectivityManager;

	boolean connected = false;

	public static ConnectivityChecker getInstance(Context ctx) {
		// The given context goes into a static field; isConnected uses its own argument instead.
		context = ctx;
		return instance;
	}

	public boolean isConnected(Context context) {
		try {
			connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			// The result is kept in connected, so when the lookup throws, the previous answer is
			// returned, or false before any success.
			connected = networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected();
			return connected;


		} catch (Exception e) {
			System.out.println("CheckConnectivity Exception: " + e.getMessage());
			Log.v("connectivity", e.toString());
		}
		return connected;
	}


}
