/*
 * Stand-in for the social sign-in and posting service's SDK (not rebuilt): only the members the
 * share screen calls. A session opens when asked, StandInGraph keeps what is posted and answers
 * with a post id, and the friend picker offers the friends a run gives StandInGraph.
 */
package com.facebook;

public class Response {
	private final FacebookRequestError error;
	private final String postId;

	Response(String postId, FacebookRequestError error) {
		this.postId = postId;
		this.error = error;
	}

	public FacebookRequestError getError() {
		return error;
	}

	public String getPostId() {
		return postId;
	}
}
