/*
 * Stand-in for the social sign-in and posting service's SDK (not rebuilt): only the members the
 * share screen calls. A session opens when asked, StandInGraph keeps what is posted and answers
 * with a post id, and the friend picker offers the friends a run gives StandInGraph.
 */
package com.facebook;

import android.os.Bundle;

public class Request {
	public interface Callback {
		void onCompleted(Response response);
	}

	final Session session;
	final String graphPath;
	final Bundle parameters;
	final HttpMethod method;
	final Callback callback;

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod method, Callback callback) {
		this.session = session;
		this.graphPath = graphPath;
		this.parameters = parameters;
		this.method = method;
		this.callback = callback;
	}

	/** Posts to "<target>/feed"; any other request, or one without an open session, fails. */
	Response run() {
		if (session == null || !session.isOpened()) {
			return new Response(null, new FacebookRequestError("no open session"));
		}
		if (method != HttpMethod.POST || !graphPath.endsWith("/feed")) {
			return new Response(null, new FacebookRequestError("unsupported request " + graphPath));
		}
		return new Response(StandInGraph.post(graphPath.substring(0, graphPath.length() - 5), parameters), null);
	}
}
