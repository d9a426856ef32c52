/*
 * Stand-in for the social sign-in and posting service's SDK (not rebuilt): only the members the
 * share screen calls. A session opens when asked, StandInGraph keeps what is posted and answers
 * with a post id, and the friend picker offers the friends a run gives StandInGraph.
 */
package com.facebook.model;

public class GraphUser {
	private final String id;
	private final String firstName;
	private final String name;

	public GraphUser(String id, String firstName, String name) {
		this.id = id;
		this.firstName = firstName;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getName() {
		return name;
	}
}
