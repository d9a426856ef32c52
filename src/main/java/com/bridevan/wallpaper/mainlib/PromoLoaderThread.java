/*
 * Background thread that refreshes the promo teaser, holding the ad manager's lock for its whole
 * run. It first checks that all five remote teaser resources answer, then downloads texts and
 * image only when the remote version differs from the stored one, and saves them to local files
 * once the image decodes. If nothing new arrived and the cache flag is set, it loads the saved
 * files instead. Whichever set is complete is handed to ProductInfoPreference.setProductData.
 */
package com.bridevan.wallpaper.mainlib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

class PromoLoaderThread extends Thread
{
	final AdManager adManager;
	private final Context appContext;
	/**
	 * When true, the saved teaser files are used if no new data was downloaded.
	 */
	private final boolean useCache;

	PromoLoaderThread(final AdManager adManager, final Context context, final boolean fallBack)
	{
		super();
		this.adManager = adManager;
		appContext = context;
		useCache = fallBack;
	}

	@Override
	public void run()
	{
		// Holds the ad manager's lock for the whole run, so a second loader waits until this one
		// finishes.
		synchronized (adManager.lock)
		{
			try
			{
				boolean newProductDataAvailable = false;
				boolean productDataAvailable = false;

				Bitmap loadedBitmap = null;
				String linkId = null;
				String startText = null;
				String linkText = null;
				try
				{
					// The path includes the app's package id string resource, so each app reads
					// its own teaser folder.
					final String baseUrl = "https://www.wallpaper-studio.example/data/wallpaper/" + appContext.getString(StringIds.app_package_id) + "/teaser1/";

					final String versionUrl = baseUrl + "version";
					final String imageUrl = baseUrl + "image.jpg";
					final String linkIdUrl = baseUrl + "linkid";
					final String startTextUrl = baseUrl + "starttext";
					final String linkTextUrl = baseUrl + "linktext";

					// All five resources must answer before any download starts; one failure skips
					// the whole refresh.
					final boolean canConnect = HttpUtils.isUrlOk(versionUrl) && HttpUtils.isUrlOk(imageUrl) && HttpUtils.isUrlOk(linkIdUrl) && HttpUtils.isUrlOk(startTextUrl) && HttpUtils.isUrlOk(linkTextUrl);
					if (canConnect)
					{
						adManager.resetTimer();
						final String currentVersionString = FileUtils.readStringFile(appContext, "promo_version");
						final String newVersionString = HttpUtils.fetchText(appContext, versionUrl);
						final boolean versionFileMissing = (newVersionString != null) && (currentVersionString == null);
						// Also true when nothing is stored, since equals(null) is false; a missing
						// remote version skips everything.
						final boolean versionMismatch = (newVersionString != null) && !newVersionString.equals(currentVersionString);
						if (versionFileMissing || versionMismatch)
						{
							linkId = HttpUtils.fetchText(appContext, linkIdUrl);
							startText = HttpUtils.fetchText(appContext, startTextUrl);
							linkText = HttpUtils.fetchText(appContext, linkTextUrl);
							// The image is fetched only after all three texts arrived.
							if (linkId != null && startText != null && linkText != null)
							{
								final byte[] imageBytes = HttpUtils.downloadBytes(appContext, imageUrl);
								if (imageBytes != null)
								{
									loadedBitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
									// Files are written only after the image decodes, so a broken
									// image leaves the old cache untouched.
									if (loadedBitmap != null)
									{
										FileUtils.saveString(appContext, linkId, "promo_linkid");
										FileUtils.saveString(appContext, startText, "promo_starttext");
										FileUtils.saveString(appContext, linkText, "promo_linktext");
										FileUtils.saveString(appContext, newVersionString, "promo_version");
										FileUtils.saveBytes(appContext, imageBytes, "promo_image.jpg");
										newProductDataAvailable = true;
									}
								}
							}
						}
					}
				}
				catch (final Exception e)
				{
					// An exception here ends the run, skipping both the cache fallback and
					// setProductData.
					return;
				}

				if (useCache && !newProductDataAvailable)
				{
					loadedBitmap = FileUtils.loadBitmap(appContext, "promo_image.jpg");
					linkId = FileUtils.readStringFile(appContext, "promo_linkid");
					startText = FileUtils.readStringFile(appContext, "promo_starttext");
					linkText = FileUtils.readStringFile(appContext, "promo_linktext");
					// All four saved items are needed; otherwise the partly loaded bitmap is
					// recycled and nothing is shown.
					if (loadedBitmap != null && linkId != null && startText != null && linkText != null)
					{
						productDataAvailable = true;
					}
					else
					{
						if (loadedBitmap != null)
						{
							loadedBitmap.recycle();
							loadedBitmap = null;
						}
					}
				}
				try
				{
					// Errors from setProductData are swallowed so the thread ends quietly.
					if (productDataAvailable || newProductDataAvailable)
					{
						ProductInfoPreference.setProductData(loadedBitmap, startText, linkText, linkId);
					}
				}
				catch (final Exception e)
				{
				}
			}
			catch (final Exception e)
			{
			}
		}
	}
}
