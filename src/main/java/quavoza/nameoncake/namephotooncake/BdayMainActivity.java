/*
 * Home screen that routes the user to the other screens. The photo button opens a full-screen
 * popup offering camera or gallery. Either result goes to BdayMyCropActivity through the static
 * PickerState: a gallery pick goes in PickerState.imageUri, and a camera picture goes to the file
 * PickerState.imageFile. onCreate points that file at a temporary name in external storage before
 * any capture can start. The other buttons open the name-on-cake editor, the saved-images screen,
 * and a privacy menu handled by MainMenuItemListener.
 */
package quavoza.nameoncake.namephotooncake;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.PopupMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;

import java.io.File;

import norsalix.adapter.PickerState;

public class BdayMainActivity extends Activity implements OnClickListener {

	ImageButton photoNameButton, creationButton, nameButton, privacyButton,
			cameraButton, galleryButton;
	/**
	 * Each showPopup call creates a new one here. onActivityResult dismisses it after the picker
	 * or the camera returns.
	 */
	PopupWindow popupWindow;
	RelativeLayout rootLayout;
	Intent launchIntent;

	/**
	 * Inflates the camera/gallery popup, gives it the corner zoom animation and shows it centred
	 * over rootLayout, filling the screen. The popup is focusable and outside-touchable on a
	 * transparent background, so a tap outside it or a back press closes it.
	 */
	protected void showPopup() {
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View popupView = inflater.inflate(R.layout.bdayactivity_main_popup,
				null);

		Animation zoomInAnimation = AnimationUtils.loadAnimation(this,
				R.anim.downright_corner_animation);
		popupView.setAnimation(zoomInAnimation);

		popupWindow = new PopupWindow(popupView, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT, true);
		popupWindow.setContentView(popupView);

		popupWindow.setBackgroundDrawable(new ColorDrawable(
				Color.TRANSPARENT));
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);

		// These buttons belong to popupView, not to the activity layout, so they are looked up
		// there. Their ids are handled by the same switch in onClick.
		cameraButton = (ImageButton) popupView.findViewById(R.id.btnCamera);
		galleryButton = (ImageButton) popupView.findViewById(R.id.btnGallery);

		cameraButton.setOnClickListener(this);
		galleryButton.setOnClickListener(this);

	}

	public void initViews() {

		rootLayout = (RelativeLayout) findViewById(R.id.rlmain);
		photoNameButton = (ImageButton) findViewById(R.id.btnphotoname);
		creationButton = (ImageButton) findViewById(R.id.btncreation);
		nameButton = (ImageButton) findViewById(R.id.btnname);
		privacyButton = (ImageButton) findViewById(R.id.btnpp);

		photoNameButton.setOnClickListener(this);
		creationButton.setOnClickListener(this);
		nameButton.setOnClickListener(this);
		privacyButton.setOnClickListener(this);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// These request codes are the ones onClick passed to startActivityForResult.
		if (requestCode == galleryRequest) {

			if (resultCode == RESULT_OK) {

				// data carries the content Uri of the picked image. The crop screen reads it back
				// from PickerState.
				PickerState.imageUri = data.getData();

				Intent intent = new Intent(getApplicationContext(),
						BdayMyCropActivity.class);
				startActivity(intent);

			}

		} else if (requestCode == cam_request) {

			if (resultCode == RESULT_OK) {

				Intent intent = new Intent(getApplicationContext(),
						BdayMyCropActivity.class);
				// The "camera" extra tells the crop screen to decode PickerState.imageFile, where
				// the camera wrote its output.
				intent.putExtra("isFromMain", true);
				intent.putExtra("camera", "cameraimage");
				startActivity(intent);

			}

		}

		// Dismisses the popup after any result, including a cancel. The try covers popupWindow
		// still being null when no popup was ever shown.
		try {
			popupWindow.dismiss();
		} catch (Exception e) {
		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.btnCamera:

			Intent cameraIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera writes its full-size result into PickerState.imageFile, which onCreate
			// sets. The crop screen reads the same file.
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(PickerState.imageFile));
			startActivityForResult(cameraIntent, cam_request);

			break;

		case R.id.btnGallery:

			// ACTION_PICK over external image content lets the user choose one picture, whose Uri
			// returns in onActivityResult.
			launchIntent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(launchIntent, galleryRequest);

			break;


		case R.id.btnphotoname:

			showPopup();

			break;

		case R.id.btnname:

			launchIntent = new Intent(getApplicationContext(),
					BdayNameonCakeActivity.class);
			startActivity(launchIntent);

			break;

		case R.id.btncreation:

			launchIntent = new Intent(getApplicationContext(),
					BdaySave_Images_ShowActivity.class);
			startActivity(launchIntent);

			break;

		case R.id.btnpp:

			// The privacy menu is anchored on the privacy button, and its item clicks go to
			// MainMenuItemListener.
			PopupMenu menMainPopup = new PopupMenu(
					BdayMainActivity.this, privacyButton);
			MenuInflater inflater = menMainPopup.getMenuInflater();

			// Inflating the Popup using xml file
			inflater.inflate(R.menu.privacy, menMainPopup.getMenu());
			menMainPopup
					.setOnMenuItemClickListener(new MainMenuItemListener(this));
			menMainPopup.show();

			break;

		}

	}

	/**
	 * Request codes for the gallery (1) and the camera (2), compared again in onActivityResult.
	 */
	int galleryRequest = 1, cam_request = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.bdayactivity_main);

		try {
			com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
			AdView adView = (AdView) findViewById(R.id.adView);
			adView.loadAd(adRequest);
		} catch (Exception e2) {
		}

		// Initiate Views
		initViews();

		// Set on every creation, so the camera Intent built in onClick has an output file whenever
		// the popup can be shown.
		PickerState.imageFile = new File(Environment.getExternalStorageDirectory(),
				PickerState.tempFileName);

	}

}
