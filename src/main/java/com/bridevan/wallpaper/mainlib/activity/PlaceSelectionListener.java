/*
 * Selection handler of the place picker that closes the picker as soon as a place is picked, by
 * popping the share activity's fragment back stack.
 */
package com.bridevan.wallpaper.mainlib.activity;

import com.facebook.widget.PickerFragment;
import com.facebook.widget.PlacePickerFragment;

/**
 * A picked place closes the place picker at once.
 */
class PlaceSelectionListener implements PickerFragment.OnSelectionChangedListener {
	final FacebookShareActivity activity;
	private final PlacePickerFragment placePicker;

	PlaceSelectionListener(FacebookShareActivity activity, PlacePickerFragment placePicker) {
		this.activity = activity;
		this.placePicker = placePicker;
	}

	@Override
	public void onSelectionChanged(PickerFragment<?> fragment) {
		// A null selection keeps the picker open, so only an actual pick pops the back stack.
		if (placePicker.getSelection() != null) {
			activity.getSupportFragmentManager().popBackStack();
		}
	}
}
