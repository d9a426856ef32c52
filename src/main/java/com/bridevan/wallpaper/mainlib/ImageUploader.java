package com.bridevan.wallpaper.mainlib;

/**
 * Asks the landing page for the link of a shared image and hands the answer, behind the given
 * prefix, to the listener.
 */
class ImageUploader {

	void upload(String url, String prefix, Listener listener) {
		HttpUtils.fetchAsync(url.contains("://") ? url : "http://" + url, new LinkAnswer(prefix, listener));
	}

	/** Passes the landing page's answer on as a link; a failed request passes null. */
	static class LinkAnswer extends Listener {
		private final String prefix;
		private final Listener listener;

		LinkAnswer(String prefix, Listener listener) {
			this.prefix = prefix;
			this.listener = listener;
		}

		@Override
		public void onMessage(String answer) {
			// A trailing newline is trimmed before the prefix is added; null passes on as null,
			// not as the prefix followed by "null".
			listener.onMessage(answer == null ? null : prefix + answer.trim());
		}
	}
}
