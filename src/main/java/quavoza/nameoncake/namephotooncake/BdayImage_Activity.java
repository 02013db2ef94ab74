/*
 * Shows one saved picture full screen and lets the user share it, delete it or go back. The
 * picture's path arrives in the "imageID" extra. onCreate decodes that file into the ImageView,
 * starts a banner ad and preloads an interstitial ad. onBackPressed shows the interstitial if it
 * has loaded, then closes the screen. Deleting removes the file from disk and then its MediaStore
 * row through removeFromMediaStore, so the gallery stops listing it.
 */
package quavoza.nameoncake.namephotooncake;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.IOException;

public class BdayImage_Activity extends Activity implements OnClickListener {

	ImageButton btnBackActivity, btnShare, btnDelete;
	String imgPath;
	Context context;

	/**
	 * Created by loadAdmob during onCreate. It may stay null if creating it throws, and
	 * onBackPressed wraps its use in a try for that case.
	 */
	private InterstitialAd admob;

	/**
	 * Any failure while building or requesting the ad is caught and ignored, so the screen still
	 * works without an ad.
	 */
	private void loadAdmob() {
		try {
			/*** Interstitial ***/
				admob = new InterstitialAd(this);
				admob.setAdUnitId(getString(R.string.full));
				com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
				admob.loadAd(adRequest);
			} catch (Exception e2) {
		}
	}
	
	/**
	 * Deletes the MediaStore Files row whose DATA column equals the file's path. The canonical
	 * path is tried first; if canonicalizing throws, the absolute path is used instead. Every
	 * exception is swallowed, so a caller gets no signal that removal failed.
	 */
	@SuppressLint("NewApi")
	public static void removeFromMediaStore(ContentResolver resolver,
			final File file) {

		String rp;
		final Uri contentUri;
		try {
			try {
				rp = file.getCanonicalPath();
			} catch (final IOException e) {
				rp = file.getAbsolutePath();
			}
			contentUri = MediaStore.Files.getContentUri("external");
			int result = resolver.delete(
					contentUri,
					android.provider.MediaStore.Files.FileColumns.DATA + "=?",
					new String[] { rp });
			// delete returns the number of rows removed. Zero means MediaStore stored the path in
			// another form, so the absolute path is tried, but only when it differs from the
			// canonical one.
			if (result == 0) {
				final String ap = file.getAbsolutePath();
				if (!ap.equals(rp)) {
					resolver.delete(
							contentUri,
							android.provider.MediaStore.Files.FileColumns.DATA
									+ "=?", new String[] { ap });
				}
			}
		} catch (Exception e) {
		}

	}
	
	

	@Override
	public void onBackPressed() {
		try {
			// The ad is shown only once it has finished loading; otherwise the back press just
			// leaves.
			if (admob.isLoaded()) {
				admob.show();
				
			}
		} catch (Exception e) {
		}
		// Runs whether or not the ad showed, so a back press always closes the screen.
		super.onBackPressed();
		
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_back_gallary:
			onBackPressed();
			break;

		case R.id.btn_delete:
			Bundle extras = getIntent().getExtras();
			// This is the same "imageID" extra that onCreate read into imgPath.
			String deletePath = extras.getString("imageID");
			String extStorageDirectory = 
					Environment.getExternalStorageDirectory().toString();

			File file = new File(deletePath);
			// When the file is deleted, onBackPressed runs once here. Otherwise nothing is deleted
			// and only the final onBackPressed runs.
			if (file.exists()) {
				boolean deleted = file.delete();
				if (deleted) {
					Log.e("-->", "file Deleted :" + deletePath);
					// Runs only after a successful delete. A failed delete leaves both the file
					// and its gallery row in place.
					removeFromMediaStore(getContentResolver(), file);
					onBackPressed();
					break;
				} else {
					Log.e("-->", "file not Deleted :" + deletePath);
				}
			}
			onBackPressed();
			break;
		case R.id.btn_share:

			String app_name = getResources().getString(R.string.app_name);
			Intent share = new Intent(Intent.ACTION_SEND);
			share.putExtra(Intent.EXTRA_SUBJECT, app_name);
			// A file Uri of the shown image, handed through the chooser to any app that accepts
			// ACTION_SEND with an image stream.
			Uri shareUri = Uri.fromFile(new File(imgPath));
	        share.setType("image/jpg");
			share.putExtra(Intent.EXTRA_STREAM, shareUri);
			startActivity(Intent.createChooser(share,
					"Share Image"));
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.bdaynew_bday);
		try {
			com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
			AdView adView = (AdView) findViewById(R.id.adView);
			adView.loadAd(adRequest);
		} catch (Exception e2) {
		}
		loadAdmob();
		context = BdayImage_Activity.this;

		Bundle extras = getIntent().getExtras();
		// imgPath is kept in a field because the share branch of onClick reads it later.
		imgPath = extras.getString("imageID");
		Options options = new Options();

		// Default Options decode at full size. decodeFile returns null for a file it cannot
		// decode, which leaves the ImageView empty.
		Bitmap bmImg = BitmapFactory.decodeFile(imgPath, options);
		ImageView image = (ImageView) findViewById(R.id.displayimage);
		image.setImageBitmap(bmImg);

		app_name = getResources().getString(R.string.app_name);

		btnBackActivity = (ImageButton) findViewById(R.id.btn_back_gallary);
		btnBackActivity.setOnClickListener(this);

		btnShare = (ImageButton) findViewById(R.id.btn_share);
		btnShare.setOnClickListener(this);
		
		btnDelete = (ImageButton) findViewById(R.id.btn_delete);
		btnDelete.setOnClickListener(this);

	}

	String app_name;
}
