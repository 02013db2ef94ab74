/*
 * Builds a birthday card from a background image and two text lines that can be moved, a wish and
 * a name, and saves a snapshot of it to the gallery. onCreate shows the first entry of
 * TextOverlayList.overlays over a bundled card image. The more button opens
 * BdaySelectCardActivity; onActivityResult then applies the choice from PickerState, either a
 * built-in overlay or, for a saved template, a JSON file with a font.ttf in the same folder.
 * Touching the name opens the text panel, and done copies the typed text into PickerState and into
 * the matching view. Save starts NameOnCakeSaveTask on a background executor.
 */
package quavoza.nameoncake.namephotooncake;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore.Images;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.util.Random;

import norsalix.adapter.TextOverlayList;
import norsalix.adapter.PickerState;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BdayNameonCakeActivity extends Activity implements
		OnClickListener, OnTouchListener {

	ImageButton backButton, moreButton, doneButton, saveButton;
	RelativeLayout textPanel;
	EditText inputText;
	ImageView cardImage;
	TextView wishText, nameText;
	RelativeLayout cardLayout;
	int screenWidth, screenHeight;
	/**
	 * Set to true when the name view is touched, and it decides whether done edits the name or the
	 * wish. No shown code sets it back to false, so after the first touch done always edits the
	 * name.
	 */
	boolean editingName;
	/**
	 * Holds the latest snapshot. saveCardImage recycles the previous snapshot before it builds a
	 * new one.
	 */
	Bitmap cardBitmap;

	com.google.android.gms.ads.InterstitialAd interstitialAd;

	/*** Interstitial ***/
	private void loadInterstitialAd() {
		try {
			interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
			interstitialAd.setAdUnitId(getString(R.string.full));
			com.google.android.gms.ads.AdRequest admobRequest = new com.google.android.gms.ads.AdRequest.Builder()
					.build();

			interstitialAd.loadAd(admobRequest);
		} catch (Exception e2) {
		}
	}

	/**
	 * Snapshots cardLayout, text views included, into "Image-N.jpg" with N from 0 to 9999, inside
	 * a folder named after the app. A file that already has the drawn name is deleted first, so a
	 * repeated number replaces the earlier image. The new file is registered with MediaStore so
	 * the gallery lists it. Returns false when any exception stops the save.
	 */
	final boolean saveCardImage() {
		String strfolder = Environment.getExternalStorageDirectory().toString();
		File folder = new File(strfolder + "/"
				+ getResources().getString(R.string.app_name));
		if (!folder.exists()) {
			folder.mkdirs();
		}

		Random imgRandom = new Random();
		String fname = "Image-" + imgRandom.nextInt(10000) + ".jpg";
		File file = new File(folder, fname);
		if (file.exists())
			file.delete();

		try {

			if (cardBitmap != null) {
				// Clean up the ones we're going to replace
				cardBitmap.recycle();
				cardBitmap = null;
			}
			// The drawing cache holds the layout as it is drawn, including the text views placed
			// with setX/setY, so the saved image matches the screen.
			cardLayout.setDrawingCacheEnabled(true);
			cardLayout.refreshDrawableState();
			cardLayout.buildDrawingCache();
			cardBitmap = Bitmap.createBitmap(cardLayout.getWidth(),
					cardLayout.getHeight(), Bitmap.Config.RGB_565);

			cardBitmap = Bitmap.createBitmap(cardLayout.getDrawingCache());
			FileOutputStream out = new FileOutputStream(file);
			cardBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();

			// Add image to gallery
			ContentValues values = new ContentValues();
			// DATA gets the absolute path, so the new MediaStore row points at the JPEG just
			// written.
			values.put(Images.Media.DATA, file.getAbsolutePath());
			values.put(Images.Media.MIME_TYPE, "image/jpeg");

			getContentResolver().insert(Images.Media.EXTERNAL_CONTENT_URI,
					values);
			return true;
		} catch (Exception e) {
		}
		return false;

	}

	public void initViews() {

		textPanel = (RelativeLayout) findViewById(R.id.lltxtadtext);
		cardLayout = (RelativeLayout) findViewById(R.id.rlfinal);

		nameText = (TextView) findViewById(R.id.tvname);
		wishText = (TextView) findViewById(R.id.tvhbd);
		backButton = (ImageButton) findViewById(R.id.btnback);
		moreButton = (ImageButton) findViewById(R.id.btnmore);
		doneButton = (ImageButton) findViewById(R.id.btndone);
		saveButton = (ImageButton) findViewById(R.id.btnsave);
		inputText = (EditText) findViewById(R.id.add_text);
		cardImage = (ImageView) findViewById(R.id.imgcard);
		backButton.setOnClickListener(this);
		moreButton.setOnClickListener(this);
		doneButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		int selectionRequest = 1;

		if (requestCode == selectionRequest) {
			if (resultCode == RESULT_OK) {
				// Decodes the stream held in PickerState.imageStream to get the chosen card
				// background.
				cardImage.setImageBitmap(BitmapFactory
						.decodeStream(PickerState.imageStream));
				// When isSaved is false, the overlay comes from the built-in
				// PickerState.currentFont. When it is true, it comes from a saved template whose
				// JSON sits at currentFontPath plus ".json".
				if (!PickerState.isSaved) {
					// Overlay positions are given on a 720x1280 reference screen and scaled to
					// this display by screenWidth/720 and screenHeight/1280.
					wishText.setX(PickerState.currentFont.x * screenWidth / 720);
					wishText.setY(PickerState.currentFont.y * screenHeight / 1280);
					wishText.setText(PickerState.currentFont.text);
					wishText.setTextSize(PickerState.currentFont.fontSize);
					wishText.setTextColor(Color.parseColor(PickerState.currentFont.color));
					Typeface tf = Typeface.createFromAsset(
							getApplicationContext().getAssets(), PickerState.currentFont.fontFile);
					wishText.setTypeface(tf);

					nameText.setX(PickerState.currentFont.nameX * screenWidth / 720);
					nameText.setY(PickerState.currentFont.nameY * screenHeight / 1280);
					nameText.setText(PickerState.currentFont.name);
					nameText.setTextSize(PickerState.currentFont.nameFontSize);
					nameText.setTextColor(Color.parseColor(PickerState.currentFont.nameColor));
					Typeface tf2 = Typeface.createFromAsset(
							getApplicationContext().getAssets(), PickerState.currentFont.nameFontFile);
					nameText.setTypeface(tf2);
				} else {
					try {
						String currentTempletJsonFilePath = PickerState.currentFontPath
								+ ".json";
						String jsonText = null;
						FileInputStream bdayfis = null;
						try {
							File bdayFile = new File(currentTempletJsonFilePath);
							bdayfis = new FileInputStream(bdayFile);
							try {
								// Maps the whole file read-only and decodes it with the platform
								// default charset.
								FileChannel fc = bdayfis.getChannel();
								MappedByteBuffer bdaybb = fc.map(
										FileChannel.MapMode.READ_ONLY, 0,
										fc.size());
								jsonText = Charset.defaultCharset().decode(bdaybb)
										.toString();
							} catch (Exception e2) {
								e2.printStackTrace();
							} finally {
								bdayfis.close();
							}
						} catch (Exception e2) {
							// A missing or unreadable template file leaves both lines as they are.
							e2.printStackTrace();
							return;
						}

						JSONObject obj = new JSONObject(jsonText);
						// Every element of "card_templete" writes the same two views, so with
						// several elements the last one wins.
						JSONArray card_array = obj.getJSONArray("card_templete");
						for (int card_index = 0; card_index < card_array
								.length(); card_index++) {

							JSONObject c = card_array.getJSONObject(card_index);
							// Scaled with integer arithmetic. For example, personX1 "100" on a
							// 1000-pixel-wide screen gives 100*1000/720 = 138, because 138.9 is
							// truncated.
							wishText.setX(Integer.parseInt(c
									.getString("personX1")) * screenWidth / 720);
							wishText.setY(Integer.parseInt(c
									.getString("personY1")) * screenHeight
									/ 1280);
							wishText.setText(c.getString("wish"));
							wishText.setTextSize(Integer.parseInt(c
									.getString("size")));
							wishText.setTextColor(Color.parseColor(c
									.getString("color")));
							// The font is font.ttf in the same folder as currentFontPath. For
							// "/a/b/card" it loads "/a/b/font.ttf".
							Typeface tf = Typeface.createFromFile(PickerState.currentFontPath
									.substring(0, PickerState.currentFontPath
											.lastIndexOf("/"))
									+ "/font.ttf");
							wishText.setTypeface(tf);

							nameText.setX(Integer.parseInt(c
									.getString("personX2")) * screenWidth / 720);
							nameText.setY(Integer.parseInt(c
									.getString("personY2")) * screenHeight
									/ 1280);
							// The name comes from PickerState.sampleText and not from the JSON, so
							// the typed name carries across templates.
							nameText.setText(PickerState.sampleText);
							// The name uses the same size, color and typeface as the wish from the
							// same JSON element.
							nameText.setTextSize(Integer.parseInt(c
									.getString("size")));
							nameText.setTextColor(Color.parseColor(c
									.getString("color")));
							nameText.setTypeface(tf);
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}
		}

	}

	@Override
	public void onBackPressed() {
		// A back press first hides an open text panel. Only a press with the panel hidden leaves
		// the screen, after showing the interstitial if it has loaded.
		if (textPanel.getVisibility() == View.VISIBLE) {
			textPanel.setVisibility(View.GONE);
		} else {
			try {
				if (interstitialAd.isLoaded()) {
					interstitialAd.show();
				}
			} catch (Exception e) {
			}
			finish();
		}
	}

	/**
	 * Request code passed to startActivityForResult for the card choice. onActivityResult compares
	 * the result against its own local value, which is also 1.
	 */
	int selectionRequest = 1;

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.btnback:

			onBackPressed();

			break;

		case R.id.btnsave:
			// executeOnExecutor exists only from API 11, so older devices fall back to plain
			// execute().
			if (Build.VERSION.SDK_INT >= 11) {
				new NameOnCakeSaveTask(BdayNameonCakeActivity.this)
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
			} else {
				new NameOnCakeSaveTask(BdayNameonCakeActivity.this)
						.execute();
			}

			break;
			
		case R.id.btnmore:
			
			PickerState.useNamedThumbs = true;
			Intent intent = new Intent(getApplicationContext(),
					BdaySelectCardActivity.class);
			startActivityForResult(intent, selectionRequest);

			break;
			
		case R.id.btndone:
			
			// Empty input changes nothing.
			if (inputText.getText().length() > 0) {
				if (!editingName) {
					PickerState.currentFont.text = inputText.getText().toString();
					wishText.setText(PickerState.currentFont.text);
				} else {
					// The name also goes into sampleText, which the saved-template branch of
					// onActivityResult reads, so the typed name survives a template change.
					PickerState.sampleText = inputText.getText().toString();
					PickerState.currentFont.name = PickerState.sampleText;
					nameText.setText(PickerState.sampleText);
				}
			}
			break;
}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.bdayactivity_nameon_cake);
		// Initiate Views
		initViews();

		loadInterstitialAd();
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		screenWidth = size.x;
		screenHeight = size.y;

		// The new instance is not kept. Only the static TextOverlayList.overlays list is read
		// afterwards.
		new TextOverlayList();
		// The first built-in overlay is shown by default; get(0) throws if the list is empty.
		PickerState.currentFont = TextOverlayList.overlays.get(0);

		wishText.setX(PickerState.currentFont.x * screenWidth / 720);
		wishText.setY(PickerState.currentFont.y * screenHeight / 1280);
		wishText.setText(PickerState.currentFont.text);
		wishText.setTextSize(PickerState.currentFont.fontSize);
		wishText.setTextColor(Color.parseColor(PickerState.currentFont.color));
		Typeface tf = Typeface.createFromAsset(getApplicationContext()
				.getAssets(), PickerState.currentFont.fontFile);
		wishText.setTypeface(tf);

		nameText.setX(PickerState.currentFont.nameX * screenWidth / 720);
		nameText.setY(PickerState.currentFont.nameY * screenHeight / 1280);
		nameText.setText(PickerState.currentFont.name);
		nameText.setTextSize(PickerState.currentFont.nameFontSize);
		nameText.setTextColor(Color.parseColor(PickerState.currentFont.nameColor));
		Typeface tf2 = Typeface.createFromAsset(getApplicationContext()
				.getAssets(), PickerState.currentFont.nameFontFile);
		nameText.setTypeface(tf2);

		try {
			// onActivityResult decodes whatever stream PickerState.imageStream holds, so it must be
			// unread when a selection returns.
			PickerState.imageStream = getAssets().open("Magazine_Name/01.png");
			cardImage.setImageBitmap(BitmapFactory.decodeStream(PickerState.imageStream));
		} catch (IOException e) {
			e.printStackTrace();
		}

		nameText.setOnTouchListener(this);

	}

	/**
	 * Distance between the view's position and the finger at ACTION_DOWN. Each ACTION_MOVE adds it
	 * back, so the view moves with the finger instead of jumping under it.
	 */
	float touchOffsetX;
	float touchOffsetY;

	@SuppressLint("NewApi")
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			touchOffsetX = v.getX() - event.getRawX();
			touchOffsetY = v.getY() - event.getRawY();
			editingName = true;
			textPanel.setVisibility(View.VISIBLE);
			// The panel starts with the current name, so done edits from that text.
			inputText.setText(PickerState.currentFont.name);
			return true;

		case MotionEvent.ACTION_MOVE:
			// Duration 0 moves the view at once. For example, a view at x=200 touched at raw x 250
			// gets an offset of -50, so when the finger reaches 300 the view moves to 250.
			v.animate()
					.x(event.getRawX() + touchOffsetX)
					.y(event.getRawY() + touchOffsetY).setDuration(0).start();
			return true;

		}

		// Other actions, such as ACTION_UP, are not consumed.
		return false;

	}

}
