/*
 * Static helpers for the wallpaper library, kept abstract so the class isn't instantiated
 * directly. The bitmap helpers size text to a width (renderText calls measureTextSize), pad images
 * to power-of-two sizes, crop and downscale, read back GL pixels and save JPEGs to private
 * storage. The dialog and intent helpers build teaser dialogs around Listener callbacks and start
 * activities or URLs, reading paths and classes from AppConfig.instance, which these helpers need
 * set. The remaining helpers tint colors, query the screen size and the active live wallpaper, and
 * open shared preferences.
 */
package com.bridevan.wallpaper.mainlib;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;
import android.text.TextPaint;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridevan.wallpaper.mainlib.activity.InfoMessageActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.IntBuffer;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public abstract class WallpaperUtils {	
	
	/**
	 * Smallest power of two not below n: 300 gives 512, 512 stays 512, and n of 1 or less gives 1.
	 */
	private static int nextPowerOfTwo(int n) {
		int current = 1;
		while (current < n) {
			current *= 2;
		}
		return current;
	}

	/**
	 * A full-strength tint, as computed by blendChannel.
	 */
	public static int blendColors(int a, int b) {
		return WallpaperUtils.blendColors(a, b, 1.0f);
	}
	
	/**
	 * Each channel of a, alpha included, is scaled by the matching channel of b and mixed by
	 * amount; the result keeps a when amount is 0 or when b's channel is 255.
	 */
	public static int blendColors(int a, int b, float amount) {
		int rA = Color.red(a);
		int gA = Color.green(a);
		int bA = Color.blue(a);
		int alphaA = Color.alpha(a);
		int rB = Color.red(b);
		int gB = Color.green(b);
		int bB = Color.blue(b);
		int alphaB = Color.alpha(b);
		
		rB = blendChannel(rA, rB, amount);
		gB = blendChannel(gA, gB, amount);
		bB = blendChannel(bA, bB, amount);
		alphaB = blendChannel(alphaA, alphaB, amount);
		
		return Color.argb(alphaB, rB, gB, bB);
	}

	private static int blendChannel(int a, int b, float amount) {
		// Example: a 200, b 127 and amount 0.5 give 200 * (0.5 * 0.498 + 0.5) = 149.8, truncated
		// to 149; amount 1 gives 99.
		return (int) (a * (amount * ( ((float)b ) / 255.0f ) + (1.0f - amount)));
	}
	
	public static int measureTextSize(String text, int width) {
		// Null or empty text returns 8 without any measuring.
		int start = 8;
		if (text != null && text.compareTo("") != 0) {
			Rect r = new Rect();

			// Linear search upward, one size at a time, until the bounds reach width or the size
			// reaches 500; it measures with MONOSPACE whatever typeface renderText later uses.
			while (true) {
				Paint p = new Paint();
				p.setTextSize(start);
				p.setAntiAlias(true);
				p.setARGB(0xff, 0, 0, 0);
				p.setTypeface(Typeface.MONOSPACE);
				p.setTextAlign(Paint.Align.LEFT);
				p.getTextBounds(text, 0, text.length(), r);
				if (r.width() >= width || start >= 500) {
					break;
				}
				start++;
			}
		}
		return start;
	}
	
	public static AlertDialog showImageDialog(Context context, int title, int image, int text) {
		// Uses teaserok as the OK label and MarketLinkCallback as the action.
		return buildImageDialog(context, new MarketLinkCallback(context), title, image, text, StringIds.teaserok);
	}
	
	/**
	 * Teaser for a locked feature: OK opens the full version in the store.
	 */
	public static AlertDialog showTeaserDialog(Activity activity, int title, int icon, int button) {
		// The title id doubles as the body text.
		return buildImageDialog(activity, new MarketLinkCallback(activity), title, icon, title, button);
	}

	/**
	 * Teaser for a locked feature: OK opens the landing page.
	 */
	public static AlertDialog showTeaserDialog(Activity activity, int title, String landingPath, int button) {
		return buildImageDialog(activity, new LandingLinkCallback(activity, landingPath), title, AppConfig.instance.getIconTop(), title, button);
	}

	public static AlertDialog buildImageDialog(Context context, Listener callback, int title, int image, int text, int ok) {
		
		// The resolved title names the analytics page and is handed to every listener below.
		String titleText = context.getString(title);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout)inflater.inflate(LayoutIds.image_with_text, null);
		
		TextView textView = (TextView)layout.findViewById(ViewIds.GenericTextView);
		
		textView.setText(text);
		Drawable drawable = context.getResources().getDrawable(image);

		float width = WallpaperUtils.getScreenWidth(context) * 0.9f;
		float height = WallpaperUtils.getScreenHeight(context) * 0.55f;
				
		int imageHeight = drawable.getIntrinsicHeight();
		int imageWidth = drawable.getIntrinsicWidth();
		// The image's longer side is limited to the smaller of 90% of the screen width and 55% of
		// its height, keeping its proportions, but it is never scaled up past its own size.
		int targetSize = (int) Math.min(width, height);
		float scale = Math.min(1f, (float) targetSize / Math.max(imageWidth, imageHeight));
		
		drawable.setBounds(0, 0, (int) (imageWidth * scale), (int) (imageHeight * scale));
		textView.setCompoundDrawables(null, drawable, null, null);
		// Both the image tap and the OK button get the callback; cancel and back-dismiss get only
		// the title.
		textView.setOnClickListener(new ImageDialogImageOkListener(titleText, callback));
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		
		builder.setTitle(titleText);
		builder.setView(layout);
		builder.setPositiveButton(context.getString(ok), new ImageDialogOkListener(titleText, callback));
		builder.setNegativeButton(context.getString(StringIds.teasercancel), new ImageDialogCancelListener(titleText));
		builder.setOnCancelListener(new ImageDialogDismissListener(titleText));
		
		AnalyticsTracker.trackPageView("dialog_image_text_" + titleText);
		
		// show() builds and displays the dialog, which is returned so callers can dismiss it.
		return builder.show();
	}

	public static Bitmap readPixels(int x, int y, int w, int h, GL10 gl) {
		
		// The buffer holds y + h rows of w pixels, read from row 0 at column x.
		int bitmapBuffer[] = new int[(y + h) * w];
		int bitmapSource[] = new int[w * h];
	
		IntBuffer intBuffer = IntBuffer.wrap(bitmapBuffer);
		intBuffer.position(0);
	
		gl.glReadPixels(x, 0, w, y + h, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, intBuffer);
	
		int offset1;
		
		// Reads and discards the GL error flag after the read.
		gl.glGetError();
		
		// swap red and blue and flip the rows vertically
		for (int i = 0, k = 0; i < h; i++, k++) {
			for (int j = 0; j < w; j++) {
				
				int pix = bitmapBuffer[i * w + j];
				int pb = (pix >> 16) & 0xff;
				int pr = (pix << 16) & 0x00ff0000;
				int pix1 = (pix & 0xff00ff00) | pr | pb;
				
				// GL rows start at the bottom and Bitmap rows at the top, so buffer row i lands in
				// row h - 1 - i.
				offset1 = (h - k - 1) * w + j;
				
				bitmapSource[offset1] = pix1;
			}
		}
	
		return Bitmap.createBitmap(bitmapSource, w, h, Bitmap.Config.ARGB_8888);
	}	
	
	public static Bitmap toPowerOfTwo(Bitmap bitmap) {
		
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();		
		int powerOfTwoWidth = nextPowerOfTwo(width);
		int powerOfTwoHeight = nextPowerOfTwo(height);
		
		Bitmap newBitmap = null;
		try {
			// On OutOfMemoryError newBitmap stays null and the input comes back untouched.
			newBitmap = Bitmap.createBitmap(powerOfTwoWidth, powerOfTwoHeight, bitmap.getConfig());
		} catch (OutOfMemoryError e) {}
		
		if (newBitmap != null) {
			Canvas canvas = new Canvas(newBitmap);
			Rect sourceRect = new Rect(0, 0, width, height);
			Rect targetRect = new Rect(sourceRect);
			// The original is copied at its own size into the top-left corner: 300x200 lands in a
			// 512x256 bitmap.
			canvas.drawBitmap(bitmap, sourceRect, targetRect, null);
			// The input is recycled only on success, so callers must use the returned bitmap and
			// not the one passed in.
			bitmap.recycle();
			bitmap = newBitmap;
		}
		
		return bitmap;		
	}
	
	public static Bitmap scaleBitmap(Bitmap input, int maxSize, float unfiltered) {
		Bitmap returnValue = null;
		if (input != null) {
			Bitmap croppedBitmap = null;			
			int width = input.getWidth();
			int height = input.getHeight();
			if (unfiltered < 1.0f) {
				// unfiltered is the kept fraction, centered: 0.8 leaves margins of 0.1, so
				// 1000x500 crops 800x400 from (100, 50).
				float margins = (1.0f - unfiltered)/2.0f;
				try {
					croppedBitmap = Bitmap.createBitmap(input, 
							(int)(width*margins), 
							(int)(height*margins), 
							(int)(width*(1.0f-2*margins)), 
							(int)(height*(1.0f-2*margins)));
				} catch (OutOfMemoryError e) {}
			}
			
			// The factor uses the uncropped size: maxSize 500 on that 1000x500 input gives 0.5, so
			// the crop is resized to 500x250. Inputs already within maxSize keep their full size.
			float factor = (float)maxSize / Math.max(width, height);
			if (factor < 1.0f) {
				height *= factor;
				width *= factor;
			}

			// If cropping failed the whole input is scaled, and if scaling fails the result is
			// null; only the crop is recycled, never the input.
			try {
				returnValue = Bitmap.createScaledBitmap(croppedBitmap != null ? croppedBitmap : input, width, height, false);
			} catch (OutOfMemoryError e) {}
			
			if (croppedBitmap != null) {
				croppedBitmap.recycle();
			}
		}
		return returnValue;
	}
	
	public static Bitmap renderText(String text, int argb, Typeface typeface, float maxWidth) {
		
		int optimalSize = measureTextSize(text, (int)maxWidth);
		return renderText(text, argb, typeface, true, optimalSize);
	}
	
	public static Bitmap renderText(String text, int argb, Typeface typeface, boolean antialiasing, float textSize) {
		
		Bitmap textBitmap = null;
		
		// Null or empty text returns null.
		if (text != null && text.compareTo("") != 0) {
			TextPaint textPaint = new TextPaint();
			textPaint.setTextSize(textSize);
			textPaint.setAntiAlias(antialiasing);
			textPaint.setColor(argb);
			if (typeface != null) {
				textPaint.setTypeface(typeface);
			}
			textPaint.setTextAlign(Paint.Align.LEFT);

			Rect r = new Rect();
			textPaint.getTextBounds(text, 0, text.length(), r);
			int textWidth = r.width();
			int textHeight = r.height();
			
			// The canvas spans the advance width and the ascent-to-descent height, each rounded up
			// by the 0.99 offset; the baseline sits descent above the bottom so descenders fit.
			int canvasWidth = (int)((textPaint.measureText(text) + 0.99f));
			int canvasHeight = (int)((textPaint.descent() + 0.99f - textPaint.ascent()));
			
			textBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
			Canvas bitmapCanvas = new Canvas(textBitmap);
			
			textBitmap.eraseColor(0x0);
			
			bitmapCanvas.drawText(text, 0, canvasHeight - textPaint.descent(), textPaint);
		}
		
		return textBitmap;
	}

	protected static Spanned buildHtmlLink(String url, String textIntro, String linkText, String textOutro) {
		// The three parts are joined with spaces around the anchor tag.
		return Html.fromHtml(textIntro + " <a href=\"" + url + "\">" + linkText + "</a> " + textOutro);
	}

	protected static Spanned buildHtmlLink(String linkText, String prefix, String postfix, String textIntro, String linkText2, String textOutro) {
		// The URL is prefix + linkText + postfix, and linkText2 is the visible link text.
		String url = WallpaperUtils.wrapString(linkText, prefix, postfix);
		return buildHtmlLink(url, textIntro, linkText2, textOutro);
	}
	
	public static File saveBitmap(Context context, Bitmap bitmap, String filename, int quality) {
		File file = null;
		try {
 			// MODE_WORLD_READABLE lets other apps read the file through the file Uri that
 			// ShareManager sends.
 			FileOutputStream out = context.openFileOutput(filename, Context.MODE_WORLD_READABLE);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
			try {
				out.flush();
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
				// A failed flush or close returns null even though the file may exist.
				return file;
			}
			file = context.getFileStreamPath(filename);
		} catch (FileNotFoundException e) {
			// Returns null when the file can't be opened.
			e.printStackTrace();
		}
		return file;
	}
	
	public static String wrapString(String value, String prefix, String postfix) {
		return prefix + value + postfix;
	}
	
	public static void launchActivity(Context context) {
		Intent activityIntent = new Intent(context, AppConfig.instance.getSettingsActivity());
		activityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(activityIntent);
	}
	
	public static void openImageViewer(Context context, Uri imageUri, String link) {
		Intent i = new Intent(context, AppConfig.instance.getMainActivity());
	    // The image Uri travels as a string extra, with the link beside it.
	    i.putExtra("image_uri", imageUri.toString());
	    i.putExtra("image_data", link);
	    i.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION
	    		| Intent.FLAG_ACTIVITY_NEW_TASK);
	    context.startActivity(i);		
	}
	
	public static void openUrl(Context context, String url, String prefix, String postfix) {
		String action = Intent.ACTION_VIEW;
		// The final address is prefix + url + postfix, as with the store URL, package id and
		// referrer query in MarketLinkCallback.
		Uri uri = Uri.parse(WallpaperUtils.wrapString(url, prefix, postfix));
		Intent intent = new Intent(action, uri);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
				| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
				| Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);		
		context.startActivity(intent);		
	}
	
	public static void showInfoMessage(Context context, String message, String title, boolean isToast) {
		InfoMessageActivity.startMessage(context, message, title, isToast);
	}
	
	public static final void logDebug(String message) {
		// Logs only in ad-supported or lite builds, tagged with the base package name; nothing is
		// logged while AppConfig.instance is null.
		if (AppConfig.instance != null && 
				(AppConfig.instance.isAdSupported() || AppConfig.instance.isLiteVersion())) {
			Log.d(AppConfig.instance.getBasePackageName(), message);
		}
	}

	public static void addDrawObjectPair(GL10 gl, ArrayList renderList, Texture texture, int duration, float drift, float shrink) {
		// Defaults: reps -1, scale 1, full opacity and no rotation.
		addDrawObjectPair(gl, renderList, texture, duration, drift, shrink, -1, 1, 1.0f, false);
	}

	public static void addDrawObjectPair(GL10 gl, ArrayList renderList, Texture texture, int duration,  float drift, float shrink, int reps, float scaleFactor, float opacity, boolean rotate) {
		
		// The two sprites differ only in the last constructor argument, 0.0 and 0.5, and in the
		// optional 180-degree rotation of the second.
		ParticleSprite d1 = new ParticleSprite(gl, duration, texture, 1.0f, 0.0f, -1.0f, shrink, drift, 0.0f);
		ParticleSprite d2 = new ParticleSprite(gl, duration, texture, 1.0f, 0.0f, -1.0f, shrink, drift, 0.5f);

		d1.setRepeat(reps);
		d2.setRepeat(reps);

		
		d1.setScale(scaleFactor);
		d2.setScale(scaleFactor);

		d1.setAlpha(opacity);
		d2.setAlpha(opacity);

		d1.setFlipped(true);
		d2.setFlipped(true);

		if (rotate) {
			d2.setRotation(180.0f);
		}

		d1.setTime(d2.getTime());
		
		// Both go to the end of renderList, d1 first.
		renderList.add(d1);
		renderList.add(d2);
	}
	
	/**
	 * True only when a live wallpaper is set and its service package equals this app's package; a
	 * static wallpaper gives null info and false.
	 */
	public static boolean isWallpaperActive(Context context) {
		WallpaperManager manager = WallpaperManager.getInstance(context);
		WallpaperInfo wallpaperInfo = null;

		if (manager != null) {
			wallpaperInfo = manager.getWallpaperInfo();
		}
		
		String wallpaperPackage = null;
		if (wallpaperInfo != null) {
			ServiceInfo serviceInfo = wallpaperInfo.getServiceInfo();
			if (serviceInfo != null) {
				wallpaperPackage = serviceInfo.packageName;
			}
			String packageName = context.getPackageName();
			if (packageName != null && wallpaperPackage != null) {
				if (packageName.compareTo(wallpaperPackage) == 0) {
					return true;
				}
			}
		}
		
		return false;
	}
	
	public static SharedPreferences getPreferences(Context context) {
		// MODE_MULTI_PROCESS makes the preferences file reload when another process has changed
		// it.
		return context.getSharedPreferences(AppConfig.instance.getSettingsPackage(), Context.MODE_MULTI_PROCESS);
	}
	
	public static int getScreenWidth(Context context) {
		Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		int width;
		try {
			Point point = new Point();
			display.getSize(point);
			width = point.x;
		} catch (UnsupportedOperationException | NoSuchMethodError e) {
			// falls back to the deprecated getter where getSize is unavailable
			width = display.getWidth();
		}
		return width;
	}
	
	public static int getScreenHeight(Context context) {
		Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		int height;
		try {
			Point point = new Point();
			display.getSize(point);
			height = point.y;
		} catch (UnsupportedOperationException | NoSuchMethodError e) {
			height = display.getHeight();
		}
		return height;
	}
	
	public static void showPreferences(Context context, Class cls) {
		Intent intent = new Intent(context, cls);	
		// Kept out of recents; NEW_TASK lets a non-Activity context start it.
		intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}	
	
}
