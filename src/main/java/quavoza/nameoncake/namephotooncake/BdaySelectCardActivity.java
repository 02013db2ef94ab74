/*
 * Lets the user choose a card from a list built from AppListLoader's entries, leaving out cards
 * already present in the hidden .Card folder under the app's data folder. loadCards keeps or drops
 * each card by whether its file name contains "Name", following PickerState.useNamedThumbs.
 * LoadCardsTask fills the grid off the main thread, and item clicks go to CardItemClickListener.
 * downloadZip starts DownloadZipTask, and extractZip unpacks a downloaded archive into a folder.
 */
package quavoza.nameoncake.namephotooncake;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.WindowManager.LayoutParams;
import android.widget.GridView;
import android.widget.ImageButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import norsalix.adapter.CardAdapter;
import norsalix.adapter.ImageItem;
import norsalix.adapter.PickerState;
import norsalix.service.AppListLoader;
import norsalix.service.AppName;

public class BdaySelectCardActivity extends Activity {

	GridView cardGrid;
	File cardDir;
	String[] fileNames;
	ArrayList<ImageItem> cardItems;
	ImageButton backButton;
	ImageItem selectedCard;
	int selectedPosition;
	CardAdapter cardAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
				LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.bdayactivity_select_card);
		AdRequest adRequest;
		try {
			// Banner failures are ignored, so the card grid still opens.
			adRequest = new AdRequest.Builder()
			.build();
					AdView mAdView = (AdView) findViewById(R.id.adView);
					mAdView.loadAd(adRequest);
		} catch (Exception e) {
		}
		cardGrid = (GridView) findViewById(R.id.gvcard);
		backButton = (ImageButton) findViewById(R.id.btnback);
		// The leading dot marks a hidden folder. mkdir creates only this last level.
		cardDir = new File(Environment.getExternalStorageDirectory()
				+ "/Android/data/" + getPackageName() + "/.Card");
		if (!cardDir.exists()) {
			cardDir.mkdir();
		}
		// From API 11 the card list loads on the shared thread pool.
		if (Build.VERSION.SDK_INT >= 11) {
			new LoadCardsTask(BdaySelectCardActivity.this)
			.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
		} else {
			new LoadCardsTask(BdaySelectCardActivity.this).execute();
		}
		cardGrid.setOnItemClickListener(new CardItemClickListener(this));
		backButton.setOnClickListener(new CloseClickListener(this));
	}

	/**
	 * Unpacks the zip at folder + zipName into folder. Because names are joined by plain
	 * concatenation, folder must end with a separator. Returns true after all entries are read and
	 * false on an IOException.
	 */
	final boolean extractZip(String folder, String zipName) {
		try {
			FileInputStream fileInputStream = new FileInputStream(folder
					+ zipName);
			ZipInputStream zipInputStream = new ZipInputStream(
					new BufferedInputStream(fileInputStream));
			ZipEntry zipEntry = null;
			byte[] buffer = new byte[1024];
			int count;
			// The canonical form resolves ".." segments and links, so the prefix check below
			// compares real locations.
			String targetDir = new File(folder).getCanonicalPath();
			while ((zipEntry = zipInputStream.getNextEntry()) != null) {
				String filename = zipEntry.getName();
				// skip entries that would be written outside the target folder
				if (!new File(folder + filename).getCanonicalPath().startsWith(targetDir)) {
					continue;
				}
				if (zipEntry.isDirectory()) {
					File file = new File(folder + filename);
					file.mkdirs();
					continue;
				}
				FileOutputStream fileoutputstream = new FileOutputStream(folder
						+ filename);
				// Copies the entry in 1024-byte chunks until read returns -1, which marks the end
				// of the current entry, not of the archive.
				while ((count = zipInputStream.read(buffer)) != -1) {
					fileoutputstream.write(buffer, 0, count);
				}
				fileoutputstream.close();
				zipInputStream.closeEntry();
			}
			zipInputStream.close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;

	}

	final boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		// Returns true whenever an active network record exists; its connected state is not
		// checked.
		return activeNetworkInfo != null;
	}

	public ArrayList<ImageItem> loadCards() {
		AppListLoader loader = new AppListLoader();
		ArrayList<AppName> appNames = loader
				.loadAppNames(BdaySelectCardActivity.this);
		ArrayList<ImageItem> onlineCardItems = new ArrayList<ImageItem>();
		for (AppName appName : appNames) {
			// Each entry's name is treated as a path. Entries whose full path contains no dot are
			// skipped.
			File appFile = new File(appName.name);
			if (appFile.getAbsolutePath().contains(".")) {
				// Base name without the extension; for Cake_Name3.png this is Cake_Name3.
				String name = appFile.getName()
						.substring(0, appFile.getName().lastIndexOf('.'));
				File file = new File(Environment.getExternalStorageDirectory()
						.getAbsolutePath()
						+ "/Android/data/"
						+ getClass().getPackage().getName() + "/.Card");
				if (file.exists()) {
					// fileNames is a field, so if the folder is missing the previous listing stays
					// in place.
					fileNames = file.list();
				}
				ArrayList<String> files = new ArrayList<String>();
				if (fileNames != null) {
					for (String fileName : fileNames) {
						files.add(fileName);
					}
				}

				// An entry whose base name already matches an item in .Card is left out, so only
				// cards not yet in that folder are offered as online.
				if (!files.contains(name)) {
					ImageItem cardItem = new ImageItem();
					cardItem.path = appName.name;
					cardItem.source = "online";
					File file1 = new File(cardItem.path);
					// With useNamedThumbs false, only names without "Name" pass; with it true,
					// only names containing it pass. Cake_Name3 passes only when the flag is true.
					if (!PickerState.useNamedThumbs) {
						if (!file1.getName().contains("Name")) {
							onlineCardItems.add(cardItem);
						}
					} else {
						if (file1.getName().contains("Name")) {
							onlineCardItems.add(cardItem);
						}
					}
				}
			}
		}
		return onlineCardItems;
	}

	public void downloadZip(String path) {
		// Runs on the default serial executor, unlike the loading tasks.
		new DownloadZipTask(this, path).execute(new Void[0]);

	}

}
