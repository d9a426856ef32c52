package com.bridevan.wallpaper.mainlib;

/**
 * Asks the landing page for the link of a shared image and hands the answer, behind the given
 * prefix, to the listener.
 */
class ImageUploader {

	void upload(String url, final String prefix, final Listener listener) {
		HttpUtils.fetchAsync(url.contains("://") ? url : "http://" + url, new Listener() {
			@Override
			public void onMessage(String answer) {
				listener.onMessage(answer == null ? null : prefix + answer.trim());
			}
		});
	}
}
