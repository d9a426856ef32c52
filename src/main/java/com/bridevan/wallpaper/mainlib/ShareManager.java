/*
 * Shares a bitmap through the system chooser, as a lazily created singleton. shareBitmap saves the
 * bitmap as a JPEG and then takes one of three paths. On first run it opens the app's image
 * viewer. Otherwise it either asks ImageUploader for a link built from the encoded preferences,
 * letting ShareCallback call sendImage with it, or calls sendImage at once with no link. sendImage
 * wraps an ACTION_SEND intent in a chooser carrying the image, the configured share text plus the
 * link, and a subject and title.
 */
package com.bridevan.wallpaper.mainlib;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ShareManager {

	private static ShareManager instance = null;
	
	/**
	 * Created on the first sendRequest and reused afterwards.
	 */
	private ImageUploader requestClient = null;
	
	private ShareManager() {
	}
	
	public static ShareManager getInstance() {
		if (instance == null) {
			instance = new ShareManager();
		}
		return instance;
	}
	
	void sendImage(Context context, Uri imageUri, String link) {
		
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		intent.setType("image/jpg");
		intent.putExtra(Intent.EXTRA_STREAM, imageUri);
		// The link follows the share text after a space; an empty link leaves only the trailing
		// space.
		intent.putExtra(Intent.EXTRA_TEXT, AppConfig.instance.getShareText(context) + " " + link);
		intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(StringIds.sharesubject));
				
		intent.putExtra(Intent.EXTRA_TITLE, context.getString(StringIds.sharesubject));
		Intent chooser = Intent.createChooser(intent, context.getResources().getText(StringIds.sharechoosertitle));
		// A new task is needed because the context need not be an Activity.
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooser);			
	}
	
	public void shareBitmap(Context context, Bitmap bitmap, String name, boolean validate, String link) {
		// JPEG quality 65; a null file or Uri ends the share without any message.
		File sharedFile = WallpaperUtils.saveBitmap(context, bitmap, name, 65);
		if (sharedFile != null) {
			Uri uri = Uri.fromFile(sharedFile);
			if (uri != null) {
				if (AppConfig.instance.isFirstRunEnabled()) {			
					WallpaperUtils.openImageViewer(context, uri, link);
				} else {
					if (AppConfig.instance.isShareLinkEnabled()) {
						requestLink(null, context, new ShareCallback(this, context, uri));
					} else {
						sendImage(context, uri, "");
					}
				} 
			}
		}
	}
	
	public void requestLink(String imageLink, Context context, Listener callback) {
    	// No image link is sent, so the query carries only imgdata with the encoded preferences.
    	sendRequest(true, imageLink, UserEditor.encodePrefs(WallpaperUtils.getPreferences(context)), false, callback);
	}
	
	protected void sendRequest(boolean landing, String imageLink, String imageData, boolean encode, Listener callback) {
		String baseUrl = (landing ? AppConfig.instance.getLandingPath() : AppConfig.instance.getBlogPath()) + "?";
		// Example: imglink a and imgdata b give "imglink=a&imgdata=b"; with only data the query is
		// "imgdata=b"; with neither, the URL ends at "?".
		String data = (imageLink != null ? "imglink=" + imageLink : "") + (imageLink != null && imageData != null ? "&" : "") + (imageData != null ? "imgdata=" + imageData : "");
		
		String urlStr = baseUrl; 
		
		if (encode) {
			String encodedData = null;

			// Encoding covers the whole query, "=" and "&" included; if UTF-8 is unsupported, the
			// raw query is used.
			try {
				encodedData = URLEncoder.encode(data, "utf-8");
			} catch (UnsupportedEncodingException e) {}
		
			urlStr += encodedData == null ? data : encodedData;
		} else {
			urlStr += data;
		}		
	
		if (requestClient == null) {
			requestClient = new ImageUploader();
		}
		requestClient.upload(urlStr, AppConfig.instance.getPromoPrefix(), callback);
	}
	
}
