package com.bridevan.wallpaper.mainlib.activity;

import android.support.v4.app.FragmentManager;
import android.view.View;

/**
 * Shows the share screen's main UI again once the picker back stack is empty.
 */
class FragmentStackListener implements FragmentManager.OnBackStackChangedListener {
	final FacebookShareActivity activity;
	private final FragmentManager manager;

	FragmentStackListener(FacebookShareActivity activity, FragmentManager manager) {
		this.activity = activity;
		this.manager = manager;
	}

	@Override
	public void onBackStackChanged() {
		// Only an empty stack shows the main UI; popping one of several stacked pickers leaves it
		// hidden.
		if (manager.getBackStackEntryCount() == 0) {
			activity.mainUiContainer.setVisibility(View.VISIBLE);
		}
	}
}
