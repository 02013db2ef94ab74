package quavoza.nameoncake.namephotooncake;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.WindowManager.LayoutParams;
import android.widget.GridView;
import android.widget.ImageButton;

import com.b.a.b.d_2;
import com.b.a.b.f_2;
import com.b.a.b.g_2;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid of the files saved in <external storage>/<app_name>, loaded on a background task.
 */
public class BdaySave_Images_ShowActivity extends Activity {
	/**
	 * onCreate calls this first, before the display options are built and the load task starts.
	 */
	public static void initImageLoader(Context context) {
		com.b.a.b.h config = new com.b.a.b.j(context).a(3)
				.a()
				.a(new com.b.a.a.a.b.c())
				.a(com.b.a.b.a.h.LIFO).b();
		g_2.a().a(config);
	}

	GridView gridView;
	File files[];
	ArrayList<String> imagePaths = new ArrayList<String>();
	d_2 imageOptions;

	ImageButton backButton;
	ArrayList<String> savedPaths;

	
	/**
	 * Creates the folder if needed and adds every entry in it, subfolders included. Paths are
	 * appended to the same list on each call, so a second call repeats them.
	 */
	public ArrayList<String> loadImagePaths() {
		File folder = new File(Environment.getExternalStorageDirectory(),
				getResources().getString(R.string.app_name));
		if (!folder.exists())
			folder.mkdirs();
		if (folder.isDirectory()) {
			files = folder.listFiles();
			for (int i = 0; i < files.length; i++) {
				imagePaths.add(files[i].getAbsolutePath());
			}
		}
		return imagePaths;

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
				LayoutParams.FLAG_FULLSCREEN);
		initImageLoader(getApplicationContext());
		imageOptions = new f_2()
				.a(0)
				.b(-16711936)
				.c(-16777216)
				.a(true)
				.b(true)
				.a(Bitmap.Config.RGB_565).a();

		setContentView(R.layout.bdayactivity_save__images__show);
		AdRequest adRequest;
		try {
			adRequest = new AdRequest.Builder().build();
			AdView mAdView = (AdView) findViewById(R.id.adView);
			mAdView.loadAd(adRequest);
		} catch (Exception e) {
		}

		backButton = (ImageButton) findViewById(R.id.btn_back_image);
		backButton.setOnClickListener(new SaveImagesBackClickListener(this));
		gridView = (GridView) findViewById(R.id.gridView1);
		// On API 11 and up the load runs on the thread pool instead of the serial executor.
		if (Build.VERSION.SDK_INT >= 11) {
			new LoadImagesTask(BdaySave_Images_ShowActivity.this)
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			new LoadImagesTask(BdaySave_Images_ShowActivity.this).execute();
		}
	}
}
