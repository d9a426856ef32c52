/*
 * Runs the multi-object wallpaper editor: a column of square selection buttons on the right edge,
 * one per object passed in the launching intent plus a custom-arrows and an eraser button, with
 * arrow buttons on either side. Each screen touch goes first to every running wallpaper engine and
 * then through dispatchEditorTouch. That method either opens a teaser or purchase flow for a
 * locked selection, or forwards the touch, the selected index and whether the touch fell left of
 * the button column to each scene's touch listener. The shared editEnabled flag decides both which
 * buttons carry pro or bonus markers and which selections are locked, and dispatchCancel
 * recomputes it and redraws. Billing is set up in onCreate only when rating is enabled, and
 * disposed in onDestroy.
 */
package com.bridevan.wallpaper.mainlib.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.bridevan.billing.BillingHelper;
import de.norlerix.livewallpaper.cowland.DrawableResources;
import com.bridevan.wallpaper.mainlib.AnalyticsTracker;
import com.bridevan.wallpaper.mainlib.AppConfig;
import com.bridevan.wallpaper.mainlib.BitmapUtils;
import com.bridevan.wallpaper.mainlib.LayoutIds;
import com.bridevan.wallpaper.mainlib.StringIds;
import com.bridevan.wallpaper.mainlib.TouchListener;
import com.bridevan.wallpaper.mainlib.UserEditObject;
import com.bridevan.wallpaper.mainlib.ViewIds;
import com.bridevan.wallpaper.mainlib.WallpaperEngine;
import com.bridevan.wallpaper.mainlib.WallpaperRenderer;
import com.bridevan.wallpaper.mainlib.WallpaperUtils;

import java.util.ArrayList;

public class DrawSurfaceMultiActivity extends DrawSurfaceActivity {

	/**
	 * Starts at -1, which matches no button; 0 to drawObjects.size()-1 are objects, size is the
	 * custom-arrows button and size+1 the eraser.
	 */
	int selectedIndex = -1;
	/**
	 * Side length in pixels of each selection button and width of the button column; it stays 0
	 * until createContentView sets it, so isOnDrawingArea treats the whole width as drawing area
	 * until then.
	 */
	int buttonSize = 0;

	// the objects which are currently being edited
	private ArrayList drawObjects = null;

	// flag to prevent stacked calls
	boolean teaserShown = false;
	// disable certain features (lock pro features)
	boolean[] featureLocked = null;

	/**
	 * Null unless onCreate found rating enabled; every use here checks for null first.
	 */
	private BillingHelper purchaseHelper = null;
	/**
	 * Handle returned by startSetupForSkus and handed back to dispose in onDestroy.
	 */
	private int purchaseRequest;

	/**
	 * True only outside restricted mode and when the build is free or sending is disabled;
	 * dispatchCancel recomputes it with the same rule.
	 */
	private boolean editEnabled = (!AppConfig.instance.isRestrictedMode())
			&& (AppConfig.instance.isFreeVersion() || !AppConfig
					.instance.isSendEnabled());

	/**
	 * Holds one ImageButton per selection index, in index order, filled by createContentView.
	 */
	private ArrayList buttons = null;

	private boolean isOnDrawingArea(MotionEvent event) {
		// Example: a width of 1080 and a buttonSize of 154 make a raw X below 926 count as drawing
		// area.
		int width = WallpaperUtils.getScreenWidth(this);
		// true if the touch lies left of the button column
		return (event.getRawX() < (width - buttonSize));
	}

	/**
	 * When edit features apply, returns without forwarding in low-power mode, once a teaser was
	 * shown, or for a locked selection. Locked means index 1 before the used-post preference is
	 * set, or 2 through drawObjects.size(); with four objects that is 2, 3 and the custom-arrows
	 * button 4, while 0 and the eraser 5 pass. A locked touch sets teaserShown, then opens the
	 * image dialog (index 1 with vibration enabled), else the teaser dialog when sending is
	 * enabled, else a purchase of the pro SKU.
	 */
	final void dispatchEditorTouch(MotionEvent event) {
		if (editEnabled) {
			if (AppConfig.instance.isLowPowerMode()) {				
				return;
			}
			if (teaserShown)
				return;
			else if ((selectedIndex == 1 && !isFacebookPosted())
					|| (selectedIndex > 1 && selectedIndex < drawObjects.size() + 1)) {
				teaserShown = true;
				// show open dialog teaser Dialog
				if (selectedIndex == 1
						&& AppConfig.instance.isVibrationEnabled()) {
					WallpaperUtils.buildImageDialog(this,
							new FacebookTeaserListener(this),
							StringIds.teaserdialog_facebook_title,
							AppConfig.instance.getIconLeft(),
							StringIds.teaserdialog_facebook_text,
							StringIds.teaserfacebookok);
					return;
				} else if (AppConfig.instance.isSendEnabled()) {
					WallpaperUtils.showTeaserDialog(this,
							StringIds.teaserdialog_title, AppConfig
									.instance.getIconRight(), AppConfig
									.instance.getPositiveButtonText()
									);
					return;
				}
				else if (purchaseHelper != null)
				{
					openCount++;					
					purchaseHelper.purchase(AppConfig.instance.getProVersionSku());
				}
				return;
			}
		}

		// Touches that pass reach every engine's scene listener, along with the selection and
		// whether they lie left of the button column.
		for (WallpaperEngine act : (ArrayList<WallpaperEngine>) sEngines) {

			WallpaperRenderer scene = act.getScene();
			if (scene != null) {
				TouchListener back = scene.getTouchListener(false);
				if (back != null) {
					back.onTouchEvent(event, selectedIndex, isOnDrawingArea(event));
				}
			}
		}
	}

	/**
	 * Sets the button images; locked entries get the pro or bonus marker
	 * drawn over them.
	 */
	private void updateButtonImages() {
		boolean isVibrationEnabled = AppConfig.instance
				.isVibrationEnabled();

		Bitmap proBitmap = null;
		Bitmap bonusBitmap = null;
		
		// Markers are decoded only when edit features apply, and the bonus marker only with
		// vibration enabled; otherwise both stay null and the buttons show plain images.
		if (editEnabled) {
			proBitmap = BitmapUtils.decodeResourceWithRetry(
					DrawableResources.protext, getResources(), 0,
					Bitmap.Config.ARGB_4444);
			if (isVibrationEnabled) {
				bonusBitmap = BitmapUtils.decodeResourceWithRetry(
						DrawableResources.bonustext, getResources(), 0,
						Bitmap.Config.ARGB_4444);
			}
		}

		// Expects buttons to hold drawObjects.size()+2 entries, so this can only run after
		// createContentView has built them.
		for (int i = 0; i < drawObjects.size() + 2; i++) {

			ImageButton button = (ImageButton) buttons.get(i);
			if (i == drawObjects.size()) {
				Bitmap bitmap = null;
				if (editEnabled) {
					// add pro-symbol
					Bitmap icon = BitmapFactory.decodeResource(getResources(),
							DrawableResources.tango_arrows_custom);
					bitmap = BitmapUtils.combineBitmapsToLarger(proBitmap, icon,
							true);

					if (bitmap != null) {
						button.setImageBitmap(bitmap);
					}

				}
				// Falls back to the plain arrows image when edit features are off or combining
				// failed.
				if (bitmap == null)
					button.setImageResource(DrawableResources.tango_arrows_custom);
			} else if (i == drawObjects.size() + 1) {
				button.setImageResource(DrawableResources.eraser1);
			} else {
				UserEditObject obj = (UserEditObject) drawObjects.get(i);
				Bitmap bitmap = obj.bitmap;
				// The marker rule matches the lock rule in dispatchEditorTouch: index 0 never gets
				// a marker, and index 1 loses it once the used-post preference is set.
				if ((proBitmap != null || bitmap != null) && editEnabled
						&& (i > 1 || (i == 1 && !isFacebookPosted()))) {
					// The overlay square takes the larger side of the object image, or of the pro
					// marker when the object has no image.
					int size = 0;
					if (bitmap != null)
						size = Math.max(bitmap.getWidth(), bitmap.getHeight());
					else
						size = Math
								.max(proBitmap.getWidth(), proBitmap.getHeight());
					// Index 1 with vibration enabled shows the bonus marker; every other locked
					// object shows the pro marker.
					Bitmap drawableToShow = (i == 1 && isVibrationEnabled) ? bonusBitmap
							: proBitmap;
					bitmap = BitmapUtils.combineBitmaps(drawableToShow, bitmap,
							size, size, true);
					// If combining fails, the unmarked object image is kept.
					if (bitmap == null)
						bitmap = obj.bitmap;
				}
				if (bitmap != null)
					button.setImageBitmap(bitmap);
			}
		}
	}

	/**
	 * False until the used-post preference is stored as true; it unlocks index 1 in both the lock
	 * rule and the marker rule.
	 */
	private boolean isFacebookPosted() {
		return WallpaperUtils.getPreferences(this).getBoolean(
				"facebook_used_post", false);
	}

	@Override
	protected View createContentView() {

		Intent intent = this.getIntent();
		// When this extra or the button layout is missing, the inflated frame is returned with no
		// buttons, and buttons stays null.
		this.drawObjects = intent
				.getParcelableArrayListExtra("de.norlerix.livewallpaper.summercreek.drawobjparcel");

		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		FrameLayout frameLayout = (FrameLayout) layoutInflater.inflate(
				LayoutIds.draw_surface_multi_frame, null);

		RelativeLayout buttonsLayout = (RelativeLayout) frameLayout
				.findViewById(ViewIds.draw_select_buttons_layout);

		if (drawObjects == null || buttonsLayout == null)
			return frameLayout;

		int width = WallpaperUtils.getScreenWidth(this);
		int height = WallpaperUtils.getScreenHeight(this);

		// Buttons take a seventh of the screen in portrait and a 9.9th in landscape, using the
		// smaller result: 1080x1920 gives min(274, 154) = 154, and 1920x1080 gives min(109, 193) =
		// 109.
		float parts = 7f;
		if (width > height)
			parts = 9.9f;

		buttonSize = (int) Math.min(height / parts, width / parts);

		// dark filler column behind the selection buttons
		ImageButton fillerButton = new ImageButton(this);
		fillerButton.setMaxWidth(buttonSize);
		fillerButton.setMinimumWidth(buttonSize);

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);

		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams.width = this.buttonSize;
		fillerButton.setLayoutParams(layoutParams);
		fillerButton.setPadding(0, 0, 0, 0);
		fillerButton.setClickable(false);
		fillerButton.setBackgroundColor(getResources().getColor(
					android.R.color.background_dark));
		
		// Inserted at index 0 so that the full-height filler sits behind the buttons added later.
		buttonsLayout.addView(fillerButton, 0);

		int relator = 0;

		buttons = new ArrayList(drawObjects.size() + 2);

		// now generate menu entries for objects, if such exist
		for (int i = 0; i < drawObjects.size() + 2; i++) {

			ImageButton button = new SelectionButton(this, this, i);
			// Ids start at 1 so each button can be placed BELOW the previous one by id; the first
			// one aligns to the parent top instead.
			button.setId(i + 1);
			button.setAdjustViewBounds(true);
			button.setMaxHeight(buttonSize);
			button.setMaxWidth(buttonSize);
			button.setMinimumHeight(buttonSize);
			button.setMinimumWidth(buttonSize);

			button.setPressed(true);

			button.setOnTouchListener(new TouchModeListener(this, i, button));

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			if (i == 0) {
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			} else {
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				params.addRule(RelativeLayout.BELOW, relator);
			}
			params.width = this.buttonSize;
			params.height = this.buttonSize;
			button.setLayoutParams(params);

			buttonsLayout.addView(button);

			// After the loop, relator holds the eraser button's id, which anchors the right arrow.
			relator = button.getId();

			buttons.add(button);
		}

		// set bitmaps of buttons
		updateButtonImages();

		ImageButton addRight = new ImageButton(this);
		addRight.setImageResource(DrawableResources.arrow_right_60);
		addRight.setBackgroundColor(getResources().getColor(
				android.R.color.transparent));
		RelativeLayout.LayoutParams addParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		addParams.addRule(RelativeLayout.CENTER_VERTICAL);
		// The right arrow sits vertically centered just left of the last button; the left arrow
		// mirrors it at the parent's left edge.
		addParams.addRule(RelativeLayout.LEFT_OF, relator);
		addRight.setLayoutParams(addParams);
		addRight.setOnClickListener(new AddObjectListener(this));

		buttonsLayout.addView(addRight);

		ImageButton addLeft = new ImageButton(this);
		addLeft.setImageResource(DrawableResources.arrow_left_60);
		addLeft.setBackgroundColor(getResources().getColor(
				android.R.color.transparent));
		RelativeLayout.LayoutParams addLeftParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		addLeftParams.addRule(RelativeLayout.CENTER_VERTICAL);
		addLeftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		addLeft.setLayoutParams(addLeftParams);
		addLeft.setOnClickListener(new LeftArrowClickListener(this));

		buttonsLayout.addView(addLeft);

		return frameLayout;
	}

	@Override
	protected void closeEditor(boolean dispatch) {
		// The parent close runs first; then each engine restarts its scene, and the edited object
		// list is emptied.
		super.closeEditor(dispatch);

		for (WallpaperEngine engine : (ArrayList<WallpaperEngine>) sEngines)
			engine.restartScene();

		
		if (drawObjects != null)
			this.drawObjects.clear();
		
		
	}

	/**
	 * Recomputes editEnabled from the current config, forces it off when the first feature lock is
	 * set, and redraws the buttons; this needs the buttons built by createContentView.
	 */
	protected void dispatchCancel() {
		// re-check properties
		this.editEnabled = (!AppConfig.instance.isRestrictedMode())
				&& (AppConfig.instance.isFreeVersion() || !AppConfig
						.instance.isSendEnabled());

		// a locked first feature disables the pro markers
		if (editEnabled && featureLocked != null && featureLocked[0])
			this.editEnabled = false;

		updateButtonImages();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The billing helper sees the result first; only results it does not consume reach the
		// parent.
		if (purchaseHelper == null ||
				 !purchaseHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Clear and reset both call resetObjects on each scene listener, with false here and true in
	 * onResetPaint; null scenes or listeners are skipped.
	 */
	public void onClearPaint(View target) {

		AnalyticsTracker.trackButton("edit_clear");
		for (WallpaperEngine act : (ArrayList<WallpaperEngine>) sEngines) {

			WallpaperRenderer scene = act
					.getScene();

			if (scene != null) {
				TouchListener back = scene.getTouchListener(false);
				if (back != null)
					back.resetObjects(false);
			}
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Billing setup runs only when rating is enabled, and the returned request handle is kept
		// for dispose.
		if (AppConfig.instance.isRateEnabled())
		{
			this.purchaseHelper = BillingHelper.getInstance();
			this.purchaseRequest = purchaseHelper.startSetupForSkus(
					this,
					AppConfig.instance.getUpdateMessage(this),
					new String[] { AppConfig.instance.getProVersionSku() },
					new BillingListener(this));
		}
		else this.purchaseHelper = null;

	}

	@Override
	protected void onDestroy() {		
		// The helper is disposed and nulled before the parent teardown, so onActivityResult no
		// longer routes results to it.
		if (purchaseHelper != null)
		{
			purchaseHelper.dispose(purchaseRequest);
			purchaseHelper= null;
		}
		super.onDestroy();
	}

	@Override
	public void onResetPaint(View target) {

		AnalyticsTracker.trackButton("edit_reset");

		for (WallpaperEngine act : (ArrayList<WallpaperEngine>) sEngines) {
			WallpaperRenderer scene = act
					.getScene();
			if (scene != null) {
				TouchListener back = scene.getTouchListener(false);
				if (back != null)
					back.resetObjects(true);
			}
		}

	}

	@Override
	public void onRevertPaint(View target) {
		AnalyticsTracker.trackButton("edit_revert");

		for (WallpaperEngine act : (ArrayList<WallpaperEngine>) sEngines) {
			WallpaperRenderer scene = act
					.getScene();
			if (scene != null) {
				TouchListener back = scene.getTouchListener(false);
				if (back != null)
					back.revertObjects();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Holds the lock shared with TextDisplayDialogActivity while the engines and then the
		// editor see the event; the event is always reported as consumed.
		synchronized (TextDisplayDialogActivity.lock) {
			boolean retval = false;
			for (WallpaperEngine act : (ArrayList<WallpaperEngine>) sEngines) {
				retval = act.handleTouch(event) | retval;
			}

			dispatchEditorTouch(event);

			return true;
		}
	}

}
