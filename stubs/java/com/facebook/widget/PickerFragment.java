/*
 * Stand-in for the social sign-in and posting service's SDK (not rebuilt): only the members the
 * share screen calls. A session opens when asked, StandInGraph keeps what is posted and answers
 * with a post id, and the friend picker offers the friends a run gives StandInGraph.
 */
package com.facebook.widget;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.facebook.FacebookException;

import java.util.List;

public abstract class PickerFragment<T> extends Fragment implements View.OnClickListener {
	public interface OnErrorListener {
		void onError(PickerFragment<?> fragment, FacebookException error);
	}

	public interface OnDoneButtonClickedListener {
		void onDoneButtonClicked(PickerFragment<?> fragment);
	}

	public interface OnSelectionChangedListener {
		void onSelectionChanged(PickerFragment<?> fragment);
	}

	OnErrorListener errorListener;
	OnDoneButtonClickedListener doneListener;
	OnSelectionChangedListener selectionListener;

	public void setOnErrorListener(OnErrorListener listener) {
		errorListener = listener;
	}

	public void setOnDoneButtonClickedListener(OnDoneButtonClickedListener listener) {
		doneListener = listener;
	}

	public void setOnSelectionChangedListener(OnSelectionChangedListener listener) {
		selectionListener = listener;
	}

	/**
	 * Loads nothing here; the SDK fetches the list from the graph.
	 */
	public void loadData(boolean forceReload) {
	}

	public abstract List<T> getSelection();

	/** The picker is a single Done button. */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Button done = new Button(getActivity());
		done.setText("Done");
		done.setOnClickListener(this);
		return done;
	}

	@Override
	public void onClick(View v) {
		if (doneListener != null) {
			doneListener.onDoneButtonClicked(this);
		}
	}
}
