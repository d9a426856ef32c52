/*
 * Stand-in for the social sign-in and posting service's SDK (not rebuilt): only the members the
 * share screen calls. A session opens when asked, StandInGraph keeps what is posted and answers
 * with a post id, and the friend picker offers the friends a run gives StandInGraph.
 */
package com.facebook;

import android.os.Bundle;

import com.facebook.model.GraphUser;

import java.util.ArrayList;
import java.util.List;

public final class StandInGraph {
	/** Every post, in order: its target ("me" or a friend's id) and its parameters. */
	public static final List<String> targets = new ArrayList<String>();
	public static final List<Bundle> posts = new ArrayList<Bundle>();
	/** The friends the friend picker offers (and picks). */
	public static final List<GraphUser> friends = new ArrayList<GraphUser>();
	public static GraphUser me = new GraphUser("1", "Pat", "Pat Doe");

	private StandInGraph() {
	}

	static synchronized String post(String target, Bundle params) {
		targets.add(target);
		posts.add(new Bundle(params));
		return target + "_" + posts.size();
	}

	public static synchronized void reset() {
		targets.clear();
		posts.clear();
		friends.clear();
		Session.active = null;
	}
}
