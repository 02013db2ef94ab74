/*
 * Lets the user place a photo and a movable text overlay on a card image, then save the composite.
 * onCreate loads the first font entry and a bundled card. PickerState carries the shared state
 * between this screen and the crop, card-picker and save steps: the chosen bitmap, the card
 * stream, the font and the text. onActivityResult passes the photo-source result on to the crop
 * screen, and when a card comes back it applies that card and its text layout. Touching the
 * overlay drags it and opens the text panel, the done button copies the typed text into the
 * overlay, and the save button hands off to PhotoEditSaveTask.
 */
package quavoza.nameoncake.namephotooncake;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import norsalix.adapter.FontCatalog;
import norsalix.adapter.PickerState;

public class BdayPhotoEditActivity extends Activity implements View.OnClickListener, View.OnTouchListener {

	ImageView galleryImage;
	ImageView cardImage;
	ImageButton doneButton;
	ImageButton saveButton;
	EditText addTextField;
	ImageButton galleryButton;
	ImageButton moreButton;
	ImageButton backButton;

	int screenWidth;
	int screenHeight;

	RelativeLayout textLayout;
	RelativeLayout finalLayout;
	TextView overlayText;
	/**
	 * Offset from the touch point to the overlay's top-left corner. It is captured on ACTION_DOWN
	 * so the overlay keeps the same grab point while it is dragged.
	 */
	float dragOffsetX;
	float dragOffsetY;

	InterstitialAd interstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
				LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.bdayactivity_photo_edit);
		loadInterstitialAd();
		FontCatalog fonts = new FontCatalog();
		// Creates the Card folder under the app's data folder on external storage. mkdir makes
		// only the last level, so its parent must already exist.
		File file = new File(Environment.getExternalStorageDirectory()
				+ "/Android/data/" + getPackageName() + "/Card");
		if (!file.exists()) {
			file.mkdir();
		}
		// The first catalog entry supplies the default overlay position, text, size, color and
		// font file.
		PickerState.currentFont = fonts.fonts.get(0);
		/* Get screen size */
		Display display = getWindowManager().getDefaultDisplay();
		Point point = new Point();
		display.getSize(point);
		screenWidth = point.x;
		screenHeight = point.y;
		/* Set image to necessary views */
		initViews();
		try {
			// The stream is kept in PickerState. When a card is picked (request 4), the card image
			// is decoded again from whatever stream PickerState holds at that time.
			PickerState.imageStream = getAssets().open("Magazine/01.png");
			cardImage.setImageBitmap(BitmapFactory
					.decodeStream(PickerState.imageStream));
			galleryImage.setImageBitmap(PickerState.imageBitmap);
		} catch (IOException e) {
			e.printStackTrace();
		}
		/* Text overlay */
		overlayText.setX(PickerState.currentFont.x * screenWidth / 720);
		overlayText.setY(PickerState.currentFont.y * screenHeight / 1280);
		overlayText.setText(PickerState.currentFont.text);
		overlayText.setTextSize(PickerState.currentFont.fontSize);
		overlayText
				.setTextColor(Color.parseColor(PickerState.currentFont.color));
		Typeface typeface = Typeface.createFromAsset(getApplicationContext()
				.getAssets(), PickerState.currentFont.fontFile);
		overlayText.setTypeface(typeface);
		// This activity's onTouch drags the overlay, while the photo gets a separate listener.
		overlayText.setOnTouchListener(this);
		/* Gallery image */
		galleryImage.setOnTouchListener(new PhotoEditTouchListener(this));
	}

	float[] lastEvent = null;
	public static int instanceCount = 0;
	Matrix matrix = new Matrix();
	Matrix savedMatrix = new Matrix();
	int touchMode = 0;
	PointF startPoint = new PointF();
	PointF midPoint = new PointF();
	float startDistance = 1.0F;

	float lastAngle = 0;
	/**
	 * Returns the angle in degrees of the line from pointer 1 to pointer 0, computed with atan2,
	 * so it lies between -180 and 180. With pointer 0 at (100, 0) and pointer 1 at (0, 0) the
	 * result is 0; with pointer 0 at (0, 100) it is 90. The event must hold at least two pointers.
	 */
	final float touchAngle(MotionEvent event) {
		double delta_x = (event.getX(0) - event.getX(1));
		double delta_y = (event.getY(0) - event.getY(1));
		double radians = Math.atan2(delta_y, delta_x);
		return (float) Math.toDegrees(radians);
	}

	float currentAngle = 0;
	/**
	 * Writes the midpoint of the first two pointers into the given point instead of allocating a
	 * new one. Pointers at (0, 0) and (200, 100) give (100, 50).
	 */
	final void setMidPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	@SuppressLint("FloatMath")
	final float touchDistance(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * Any failure while creating or requesting the ad is ignored, so the field can stay null.
	 * onBackPressed wraps its use in its own catch.
	 */
	private void loadInterstitialAd() {

		try {
			interstitialAd = new InterstitialAd(this);
			interstitialAd.setAdUnitId(getString(R.string.full));
			AdRequest adRequest = new AdRequest.Builder().build();
			interstitialAd.loadAd(adRequest);
		} catch (Exception e) {
		}
	}

	private void showImageSourceDialog() {
		final CharSequence[] items = { "Take Photo", "Choose from Gallery",
				"Cancel" };

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Select Image From...");
		// The dialog's taps are handled by ImageSourceListener, which receives the same item
		// array.
		builder.setItems(items, new ImageSourceListener(this, items));
		builder.show();
	}

	/**
	 * Writes <external storage>/<app_name>/Image-N.jpg with N from 0 to 9999 and registers it with
	 * MediaStore. If N repeats, the older file with that name is deleted and replaced. Returns false
	 * when the image could not be written.
	 */
	final boolean saveCardImage() {
		String file = Environment.getExternalStorageDirectory().toString();
		File file1 = new File(file + "/"
				+ getResources().getString(R.string.app_name));
		if (!file1.exists())
			file1.mkdirs();

		Random random = new Random();
		int randonInt = random.nextInt(10000);
		String fileName = "Image-" + randonInt + ".jpg";
		File outputFile = new File(file1, fileName);
		if (outputFile.exists())
			outputFile.delete();
		try {
			// Frees the bitmap from any earlier save before a new snapshot is taken.
			if (bitmap != null) {
				bitmap.recycle();
				bitmap = null;
			}
			// The drawing cache holds finalLayout and its children as they are currently drawn,
			// and the saved image is built from it.
			finalLayout.setDrawingCacheEnabled(true);
			finalLayout.refreshDrawableState();
			finalLayout.buildDrawingCache();
			bitmap = Bitmap.createBitmap(finalLayout.getWidth(),
					finalLayout.getHeight(), Bitmap.Config.RGB_565);
			bitmap = Bitmap.createBitmap(finalLayout.getDrawingCache());
			FileOutputStream outputStream = new FileOutputStream(outputFile);
			// JPEG at quality 100, the highest setting.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
			outputStream.close();
			// Registers the file path and type with MediaStore so that gallery apps can list the
			// new image.
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DATA,
					outputFile.getAbsolutePath());
			values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
			getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			return true;
		} catch (Exception localException1) {
		}
		// Reached when any step of the write or the insert throws.
		return false;
	}

	/**
	 * The most recent saved snapshot, recycled at the start of the next save.
	 */
	Bitmap bitmap;

	/**
	 * Must run after setContentView, because every lookup reads from the inflated layout. onCreate
	 * calls it before it first touches overlayText.
	 */
	public void initViews() {
		overlayText = (TextView) findViewById(R.id.tvscale);
		textLayout = (RelativeLayout) findViewById(R.id.lltxtadtext);
		finalLayout = (RelativeLayout) findViewById(R.id.rlfinal);

		backButton = (ImageButton) findViewById(R.id.btnback);
		galleryButton = (ImageButton) findViewById(R.id.btngallery);
		moreButton = (ImageButton) findViewById(R.id.btnmore);
		doneButton = (ImageButton) findViewById(R.id.btndone);
		saveButton = (ImageButton) findViewById(R.id.btnsave);
		addTextField = (EditText) findViewById(R.id.add_text);
		cardImage = (ImageView) findViewById(R.id.imgcard);
		galleryImage = (ImageView) findViewById(R.id.imggallery);

		backButton.setOnClickListener(this);
		galleryButton.setOnClickListener(this);
		moreButton.setOnClickListener(this);
		doneButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 2 carries a content URI in data, which the crop screen reads from
		// PickerState.imageUri. Both photo sources then go on to the crop screen with request 3.
		if (requestCode == 2 && resultCode == RESULT_OK) {
			PickerState.imageUri = data.getData();
			PickerState.isEditing = true;
			startActivityForResult(new Intent(getApplicationContext(),
					BdayMyCropActivity.class), 3);
		} else if (requestCode == 1 && resultCode == RESULT_OK) {
			// Request 1 passes no URI to the crop screen, only the two extras.
			PickerState.isEditing = true;
			Intent intent = new Intent(getApplicationContext(),
					BdayMyCropActivity.class);
			intent.putExtra("isFromMain", true);
			intent.putExtra("camera", "cameraimage");
			startActivityForResult(intent, 3);
		} else if (requestCode == 3 && resultCode == RESULT_OK) {
			// The crop screen leaves its result in PickerState.imageBitmap.
			galleryImage.setImageBitmap(PickerState.imageBitmap);
		} else if (requestCode == 4 && resultCode == RESULT_OK) {
			// Request 4 comes back from BdaySelectCardActivity, which the more button starts.
			cardImage.setImageBitmap(BitmapFactory
					.decodeStream(PickerState.imageStream));
			// If the picked card has no saved layout, the overlay falls back to the current font
			// entry, scaled as in onCreate.
			if (!PickerState.isSaved) {
				overlayText.setX(PickerState.currentFont.x * screenWidth / 720);
				overlayText.setY(PickerState.currentFont.y * screenHeight / 1280);
				overlayText.setText(PickerState.currentFont.text);
				overlayText.setTextSize(PickerState.currentFont.fontSize);
				overlayText.setTextColor(Color.parseColor(PickerState.currentFont.color));
				Typeface typeface = Typeface.createFromAsset(
						getApplicationContext().getAssets(),
						PickerState.currentFont.fontFile);
				overlayText.setTypeface(typeface);
			} else {
				try {
					// The layout file sits at the font path with a .json suffix. It is read whole
					// through a read-only memory map and decoded with the default charset.
					String fontPath = PickerState.currentFontPath + ".json";
					String content = null;
					try {
						File f = new File(fontPath);
						FileInputStream fis = new FileInputStream(f);
						try {
							FileChannel fc = fis.getChannel();
							MappedByteBuffer bb = fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size());
							content = Charset.defaultCharset().decode(bb).toString();
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							fis.close();
						}
					} catch (Exception e) {
						// A missing or unreadable layout file leaves the overlay as it is.
						e.printStackTrace();
						return;
					}
					JSONObject jso = new JSONObject(content);
					JSONArray jsa = jso.getJSONArray("card_templete");
					// Every element of card_templete rewrites the same overlay, so when there are
					// several elements only the last one takes effect.
					for (int i = 0; i < jsa.length(); i++) {
						JSONObject jo = jsa.getJSONObject(i);
						overlayText.setX(Integer.parseInt(jo.getString("personX")) * screenWidth / 720);
						overlayText.setY(Integer.parseInt(jo.getString("personY")) * screenHeight / 1280);
						// The text typed with the done button is kept; the template supplies only
						// position, size and color.
						overlayText.setText(PickerState.sampleText);
						overlayText.setTextSize(Integer.parseInt(jo.getString("size")));
						overlayText.setTextColor(Color.parseColor(jo.getString("color")));
						// Loads font.ttf from the folder that contains currentFontPath. For
						// example, a path ending in /cake/layout loads /cake/font.ttf.
						Typeface typeface = Typeface.createFromFile(PickerState.currentFontPath.substring(0, PickerState.currentFontPath.lastIndexOf("/")) + "/font.ttf");
						overlayText.setTypeface(typeface);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		// The first back press only hides the text panel that touching the overlay opened; the
		// next one leaves the screen.
		if (textLayout.getVisibility() == View.VISIBLE) {
			textLayout.setVisibility(View.GONE);
		} else {
			finish();
			// The ad is shown only if it has finished loading. Any error, including a null ad, is
			// ignored.
			try {
				if (interstitialAd.isLoaded()) {
					interstitialAd.show();
				}
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnback:
			onBackPressed();
			break;
		case R.id.btnsave:
			// From API 11 the save runs on the shared thread pool instead of the serial default
			// executor.
			if (Build.VERSION.SDK_INT >= 11) {
				new PhotoEditSaveTask(BdayPhotoEditActivity.this)
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
			} else {
				new PhotoEditSaveTask(BdayPhotoEditActivity.this).execute();
			}
			break;
		case R.id.btnmore:
			// When false, the card list shows only cards whose file name lacks "Name". The chosen
			// card comes back as request 4.
			PickerState.useNamedThumbs = false;
			startActivityForResult(new Intent(getApplicationContext(),
					BdaySelectCardActivity.class), 4);
			break;
		case R.id.btndone:
			// Empty input leaves the current overlay text unchanged.
			if (addTextField.getText().length() > 0) {
				PickerState.sampleText = addTextField.getText().toString();
				overlayText.setText(PickerState.sampleText);
			}
			break;
		case R.id.btngallery:
			showImageSourceDialog();
			break;
		default:
			break;
		}

	}

	@SuppressLint("NewApi")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// getAction includes the pointer index for secondary pointers, so those events fall to the
		// default case and are not consumed.
		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			// Storing the offset between the view's position and the raw screen touch lets
			// ACTION_MOVE move the view without snapping its corner to the finger.
			dragOffsetX = v.getX() - event.getRawX();
			dragOffsetY = v.getY() - event.getRawY();
			textLayout.setVisibility(View.VISIBLE);
			addTextField.setText(PickerState.sampleText);
			break;
		case MotionEvent.ACTION_MOVE:
			// A zero-duration animation moves the view at once.
			v.animate().x(event.getRawX() + dragOffsetX)
					.y(event.getRawY() + dragOffsetY).setDuration(0).start();
			break;
		default:
			return false;
		}
		return true;
	}

}
