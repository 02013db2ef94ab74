/*
 * Loads one picture from whichever source the previous screen left in PickerState and places it in
 * a CropImageView. The gallery source is a Uri; the camera source is a file, chosen when the
 * "camera" extra is present. Both sources are decoded at a size bounded by the screen and turned
 * upright before display. The left and right buttons replace the view's bitmap with a copy turned
 * a quarter turn. The crop button stores the selection and either opens BdayPhotoEditActivity or
 * returns to a caller that set PickerState.isEditing.
 */
package quavoza.nameoncake.namephotooncake;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.edmodo.cropper.CropImageView;
import com.google.android.gms.ads.AdView;

import java.io.IOException;

import norsalix.adapter.BitmapUtils;
import norsalix.adapter.PickerState;

/**
 * Lets the user rotate and crop the picture from the gallery Uri or the camera file. The result
 * goes out through PickerState.imageBitmap.
 */
public class BdayMyCropActivity extends Activity implements OnClickListener {

	ImageButton Btnleft, Btnright, Btncrop, Btnback;
	Boolean frommain = false;

	CropImageView crop;

	int screenWidth, screenHeight;
	SharedPreferences prefs;
	Editor prefs_editor;
	Bitmap workingBitmap;
	Uri imageUri;

	private void initViews() {

		Btnleft = (ImageButton) findViewById(R.id.Button_left);
		Btnright = (ImageButton) findViewById(R.id.Button_right);
		Btncrop = (ImageButton) findViewById(R.id.Button_crop);
		Btnback = (ImageButton) findViewById(R.id.btnback);

		crop = (CropImageView) findViewById(R.id.cropImageView);
		crop.setFixedAspectRatio(false);
	}

	/**
	 * Returns a new bitmap turned by angle degrees. createBitmap sizes the output to fit the
	 * turned image, so a 400x300 bitmap turned 90 degrees comes back as 300x400. The filter flag
	 * smooths the resampling.
	 */
	public Bitmap rotateBitmap(Bitmap bitmap, float angle) {
		Matrix m = new Matrix();
		m.preRotate(angle);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), m, true);
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.btnback:

			onBackPressed();

			break;

		case R.id.Button_left:

			// Turns whatever bitmap the view currently holds, so presses add up: two left presses
			// turn the picture 180 degrees.
			Bitmap b = crop.getBitmap();
			crop.setImageBitmap(rotateBitmap(b, -90));

			break;

		case R.id.Button_crop:

			// When PickerState.isEditing is set, the crop goes back to the caller as RESULT_OK and
			// the flag is cleared. Otherwise the editor starts.
			PickerState.imageBitmap = crop.getCroppedImage();

			/** This Is Used To Check For Edit Image Request **/
			if (!PickerState.isEditing) {
				Intent intent = new Intent(getApplicationContext(),
						BdayPhotoEditActivity.class);
				startActivity(intent);
				finish();
			} else {
				PickerState.isEditing = false;
				setResult(Activity.RESULT_OK);
				finish();
			}

			break;

		case R.id.Button_right:

			Bitmap b1 = crop.getBitmap();
			crop.setImageBitmap(rotateBitmap(b1, 90));

			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.bdayactivity_my_crop);

		try {
			com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
			AdView adView = (AdView) findViewById(R.id.adView);
			adView.loadAd(adRequest);
		} catch (Exception e2) {
		}
		// Initiate Views
		initViews();

		DisplayMetrics displaymetrics = getApplicationContext().getResources()
				.getDisplayMetrics();
		screenWidth = displaymetrics.widthPixels;
		screenHeight = displaymetrics.heightPixels;

		prefs = getApplicationContext().getSharedPreferences("MyPref",
				Context.MODE_PRIVATE);
		prefs_editor = prefs.edit();

		frommain = getIntent().getBooleanExtra("isFromMain", false);
		// Overwritten from the "camera" extra on every start, so it is null when the gallery
		// launched this screen.
		PickerState.imagePath = getIntent().getStringExtra("camera");
		String cam_path = PickerState.imagePath;

		// Gallery source: the picture is loaded with screenHeight as a size bound and then copied
		// into a mutable ARGB_8888 bitmap.
		if (PickerState.imageUri != null) {
			imageUri = PickerState.imageUri;

			try {
				workingBitmap = BitmapUtils.loadRotatedBitmap(
						getApplicationContext(), imageUri, screenHeight);
				workingBitmap = workingBitmap.copy(Bitmap.Config.ARGB_8888, true);
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

		// Camera source: the file is decoded down-sampled to the screen size and then turned
		// according to its EXIF orientation. If both sources are set, this branch runs second and
		// its bitmap replaces the gallery one.
		if (cam_path != null) {

			workingBitmap = BitmapUtils.decodeSampledFile(PickerState.imageFile, screenHeight,
					screenWidth);
			workingBitmap = BitmapUtils.rotateBitmapByExif(PickerState.imageFile,
					workingBitmap);
			workingBitmap = workingBitmap.copy(Bitmap.Config.ARGB_8888, true);

		}

		// workingBitmap is null here if neither source is set or loading the Uri threw. With no
		// picture there is nothing to rotate or crop.
		if (workingBitmap == null) {
			finish();
		}
		crop.setImageBitmap(workingBitmap);

		Btnback.setOnClickListener(this);
		Btnleft.setOnClickListener(this);
		Btnright.setOnClickListener(this);
		Btncrop.setOnClickListener(this);

	}

	@Override
	protected void onDestroy() {
		// Clears the keep-screen-on flag that onCreate added.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onDestroy();
	}

}
