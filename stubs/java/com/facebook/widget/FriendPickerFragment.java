/*
 * Stand-in for the social sign-in and posting service's SDK (not rebuilt): only the members the
 * share screen calls. A session opens when asked, StandInGraph keeps what is posted and answers
 * with a post id, and the friend picker offers the friends a run gives StandInGraph.
 */
package com.facebook.widget;

import com.facebook.StandInGraph;
import com.facebook.model.GraphUser;

import java.util.ArrayList;
import java.util.List;

public class FriendPickerFragment extends PickerFragment<GraphUser> {
	/** All friends the run gave are picked. */
	@Override
	public List<GraphUser> getSelection() {
		return new ArrayList<GraphUser>(StandInGraph.friends);
	}
}
