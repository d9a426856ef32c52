/*
 * Decodes bitmap resources with power-of-two downsampling and retries at coarser samples when
 * decoding runs out of memory. It also draws two bitmaps onto one new canvas, each scaled down to
 * fit. decodeResourceFitted reads only the resource bounds, turns them into a sample exponent and
 * hands off to the retrying decoder. Both combine methods size their layers with fitSize, which
 * shrinks images but never enlarges them.
 */
package com.bridevan.wallpaper.mainlib;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;

public class BitmapUtils {
	/**
	 * ratio is an exponent, so the first sample size tried is 2^ratio.
	 */
	public static Bitmap decodeResource(int id, Resources res, int ratio) {
		return decodeResourceWithRetry(id, res, ratio, Bitmap.Config.ARGB_8888);
	}
	
	public static Bitmap decodeResourceFitted(int id, Resources res, int width, int height, int ratio, Bitmap.Config cfg) {
		// The exponent is inverted and then raised by one for each halving of the size excess. For
		// a 2048x1024 resource into 512x512 with ratio 3: 5-3=2, scale=min(4,2)=2, the loop runs
		// once, and decoding starts at exponent 3, a sample size of 8.
		ratio = 5 - ratio;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		opts.inDither = true;
		opts.inPreferredConfig = cfg;
		BitmapFactory.decodeResource(res, id, opts);
		int dw = opts.outWidth;
		int dh = opts.outHeight;
		// outWidth and outHeight are -1 when the bounds can't be read; the exponent is then used
		// unchanged.
		if (dw != -1 && dh != -1) {
			int sw = width;
			int sh = height;
			int scale = Math.min(dw / sw, dh / sh);
			while (scale >= 2) {
				scale /= 2;
				ratio++;
			}
		}
		return decodeResource(id, res, ratio);
	}

	public static Bitmap decodeResourceWithRetry(int id, Resources res, int ratio, Bitmap.Config cfg) {
		Bitmap b = null;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inScaled = false;
		opts.inDither = true;
		opts.inPreferredConfig = cfg;
		// Tries eight exponents in turn. With ratio 1 the sample sizes are 2, 4, …, 256, and null
		// is returned if every attempt fails.
		for (int i = ratio; i < ratio + 8; ++i) {
			int r = (int) Math.pow(2, i);
			opts.inSampleSize = r;
			try {
				b = BitmapFactory.decodeResource(res, id, opts);
				if (b != null)
					break;
			} catch (OutOfMemoryError e) {
				b = null;
				WallpaperUtils
						.logDebug("loading of bitmap failed. Bitmap: " + id + ", ratio: 1/" + i);
			}
		}
		return b;
	}
	
	public static Bitmap combineBitmaps(Bitmap front, Bitmap back, int width, int height, boolean fit) {
		int backWidth = back != null ? back.getWidth() : 0;
		int backHeight = back != null ? back.getHeight() : 0;		
		int frontWidth = front != null ? front.getWidth() : 0;
		int frontHeight = front != null ? front.getHeight() : 0;
		
		Bitmap output = null;		
		try {
			// The output uses back's config, or ARGB_8888 when there is no back. If allocation
			// runs out of memory the method returns null.
			output = Bitmap.createBitmap(width, height, back != null ? back.getConfig() : Bitmap.Config.ARGB_8888);
		} catch (OutOfMemoryError e) {
			output = null;
		}
		
		if (output != null) {
			Canvas c = new Canvas(output);
			
			if (back != null) {
				Point backSize = fitSize(backWidth, backHeight, width, height);
				// With fit each layer is centred; otherwise it is drawn at the top-left. back is
				// drawn first, so front lies on top.
				int dx = fit ? (width - backSize.x) / 2 : 0;
				int dy = fit ? (height - backSize.y) / 2 : 0;
				c.drawBitmap(back, null,
					new Rect(dx, dy, dx + backSize.x, dy + backSize.y), null);
			}
			
			if (front != null) {
				Point frontSize = fitSize(frontWidth, frontHeight, width, height);
				int dx = fit ? (width - frontSize.x) / 2 : 0;
				int dy = fit ? (height - frontSize.y) / 2 : 0;
				c.drawBitmap(front, null,
					new Rect(dx, dy, dx + frontSize.x, dy + frontSize.y), null);
			}
		}
		
		return output;
	}
	
	public static Bitmap combineBitmapsToLarger(Bitmap front, Bitmap back, boolean fit) {
		int frontWidth = front.getWidth();
		int frontHeight = front.getHeight();
		int backWidth = back.getWidth();
		int backHeight = back.getHeight();

		// fit selects the smaller of each dimension and otherwise the larger, for example front
		// 100x200 with back 300x50 and no fit gives 300x200. Both layers are then drawn from the
		// top-left.
		return combineBitmaps(front, back, fit ? Math.min(frontWidth, backWidth) : Math.max(frontWidth, backWidth),
				fit ? Math.min(frontHeight, backHeight) : Math.max(frontHeight, backHeight), false);
	}
	
	private static Point fitSize(int origW, int origH, int maxWidth, int maxHeight) {		
        float scaledWidth = maxWidth;
        float scaledHeight = maxHeight;
        
        int w = origW;
        int h = origH;                
       
        // Takes the tighter of the two scale factors. 400x200 into 200x200 gives 0.5 and so
        // 200x100; a factor of 1 or more keeps the original size.
        float ratio = Math.min(scaledWidth / origW, scaledHeight / origH);
        if (ratio < 1) {
        	w = (int) (ratio * origW);
        	h = (int) (ratio * origH);
        }
        return new Point(w, h);
	}
}
