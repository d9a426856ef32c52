/*
 * Handles the place picker's Done button by popping one entry off the share activity's support
 * fragment back stack. The picked place itself is not read here.
 */
package com.bridevan.wallpaper.mainlib.activity;

import com.facebook.widget.PickerFragment;
import com.facebook.widget.PlacePickerFragment;

/**
 * The place picker's Done closes the picker.
 */
class PlaceDoneListener implements PickerFragment.OnDoneButtonClickedListener {
	final FacebookShareActivity activity;
	private final PlacePickerFragment placePicker;

	PlaceDoneListener(FacebookShareActivity activity, PlacePickerFragment placePicker) {
		this.activity = activity;
		this.placePicker = placePicker;
	}

	@Override
	public void onDoneButtonClicked(PickerFragment<?> fragment) {
		// When this pop leaves the back stack empty, a back stack listener such as
		// FragmentStackListener is the one that shows the main UI again.
		activity.getSupportFragmentManager().popBackStack();
	}
}
