package com.bridevan.wallpaper.mainlib;

import android.graphics.Color;

public class ColorInterpolator {
	/**
	 * Get color using HSV interpolation
	 */
	public static int interpolateColor(float fraction, int oC0, int oC1, final int oA0, final int oA1) {
	    // Perform some hue interpolation scaled by ratio and alpha too.
		float[] c0 = new float[3];
		float[] c1 = new float[3];
		float[] c = new float[3];
		Color.RGBToHSV(Color.red(oC0), Color.green(oC0), Color.blue(oC0), c0);
		Color.RGBToHSV(Color.red(oC1), Color.green(oC1), Color.blue(oC1), c1);
		
		// take the shorter way around the hue circle
		float hueDelta = c1[0] - c0[0];
		// Example: hue 350 to 10 gives a delta of -340, so c1 becomes 370. At fraction 0.5 the hue
		// is 360 % 360 = 0, not 180.
		if (hueDelta > 180) c0[0] += 360;
		else if (hueDelta < -180) c1[0] += 360;
		
		c[0] = (c0[0] + (c1[0] - c0[0]) * fraction) % 360;
		
		// Saturation and value are blended linearly in the 0 to 1 range.
		c[1] = c0[1] + (c1[1] - c0[1]) * fraction;
		c[2] = c0[2] + (c1[2] - c0[2]) * fraction;
		
	  // Alpha is truncated toward zero, not rounded. A fraction outside 0 to 1 can push it beyond
	  // 0 to 255.
	  int alpha = (int)(oA0 + (oA1 - oA0) * fraction);
	  return Color.HSVToColor(alpha, c);
	}
}
