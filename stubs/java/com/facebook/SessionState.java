/*
 * Stand-in for the social sign-in and posting service's SDK (not rebuilt): only the members the
 * share screen calls. A session opens when asked, StandInGraph keeps what is posted and answers
 * with a post id, and the friend picker offers the friends a run gives StandInGraph.
 */
package com.facebook;

public enum SessionState {
	CREATED, OPENING, OPENED, OPENED_TOKEN_UPDATED, CLOSED_LOGIN_FAILED, CLOSED;

	public boolean isOpened() {
		return this == OPENED || this == OPENED_TOKEN_UPDATED;
	}

	public boolean isClosed() {
		return this == CLOSED_LOGIN_FAILED || this == CLOSED;
	}
}
