/*
 * Shows the images saved in the app's folder on external storage in a grid, with a banner ad above
 * or below it. onCreate sets up the shared image loader and the display options, then starts
 * LoadImagesTask off the main thread. loadImagePaths builds the list of file paths from that
 * folder.
 */
package quavoza.nameoncake.namephotooncake;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.WindowManager.LayoutParams;
import android.widget.GridView;
import android.widget.ImageButton;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;

public class BdaySave_Images_ShowActivity extends Activity {
	/**
	 * Configures the shared loader with thread priority 3, one cached size per image in memory,
	 * MD5-based file names in the disk cache, and last-in-first-out order so the newest requests
	 * load first. It runs on every onCreate.
	 */
	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(3)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);
	}

	GridView gridView;
	/**
	 * Listing from the last loadImagePaths call. It is null if the folder could not be read.
	 */
	File files[];
	ArrayList<String> imagePaths = new ArrayList<String>();
	DisplayImageOptions imageOptions;

	ImageButton backButton;
	ArrayList<String> savedPaths;

	
	/**
	 * Creates the folder if needed and adds every entry in it, subfolders included. Paths are
	 * appended to the same list on each call, so a second call repeats them. A folder that cannot
	 * be read adds none.
	 */
	public ArrayList<String> loadImagePaths() {
		File folder = new File(Environment.getExternalStorageDirectory(),
				getResources().getString(R.string.app_name));
		if (!folder.exists())
			folder.mkdirs();
		if (folder.isDirectory()) {
			files = folder.listFiles();
			for (int i = 0; files != null && i < files.length; i++) {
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
		// Images are cached in memory and on disk and decoded as RGB_565, which uses two bytes per
		// pixel instead of four.
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(0)
				.showImageForEmptyUri(Color.GREEN)
				.showImageOnFail(Color.BLACK)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		setContentView(R.layout.bdayactivity_save__images__show);
		AdRequest adRequest;
		// Failures while loading the banner are ignored, so the grid still opens.
		try {
			adRequest = new AdRequest.Builder().build();
			AdView mAdView = (AdView) findViewById(R.id.adView);
			mAdView.loadAd(adRequest);
		} catch (Exception e) {
		}

		backButton = (ImageButton) findViewById(R.id.btn_back_image);
		backButton.setOnClickListener(new SaveImagesBackClickListener(this));
		gridView = (GridView) findViewById(R.id.gridView1);
		// From API 11 the load runs on the shared thread pool rather than the serial default
		// executor.
		if (Build.VERSION.SDK_INT >= 11) {
			new LoadImagesTask(BdaySave_Images_ShowActivity.this)
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
		} else {
			new LoadImagesTask(BdaySave_Images_ShowActivity.this).execute();
		}
	}
}
