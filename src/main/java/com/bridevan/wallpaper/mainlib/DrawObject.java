/*
 * Draws a textured quad through GL10 and TexturedQuad, placed either at fixed pixel coordinates or
 * at anchors given as fractions of the scene. Each draw call first checks the optional timeout. It
 * then recomputes drawX and drawY from the anchor, shift and scroll offset, and drawWidth and
 * drawHeight from the texture size. Last, it renders with an alpha built from opacity and the
 * optional DefaultScaler. containsPoint and distanceTo read the rectangle stored by the most
 * recent draw, so before the first draw they work on the initial -1 values. The color tint is
 * cached in blendedColor and recomputed only when a color is set.
 */
package com.bridevan.wallpaper.mainlib;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.util.FloatMath;

import javax.microedition.khronos.opengles.GL10;

public class DrawObject implements SceneController {
	
	/**
	 * Shared by every instance: calling setCullingDisabled on any object makes isInView return
	 * true for all of them.
	 */
	private static boolean cullingDisabled = false;
	/**
	 * Only reported by isVisible; drawing is gated by drawEnabled instead.
	 */
	private boolean visible = false;
	private int colorFrom = -1;
	private int colorTo = -1;
	
	/**
	 * Returns true when the object's span around centerX is not wholly outside the view.
	 */
	protected static boolean isInView(int sceneWidth, float scrollOffset, int viewWidth, int size, int centerX) { 
		if (cullingDisabled) {
			return true;
		}		
		// Integer halving: size 101 and centerX 50 give the span 0..100, so with scrollOffset 120
		// the upper limit 100 lies left of the view and the result is false.
		int upperLimit = size / 2 + centerX;
		int lowerLimit = centerX - size / 2;
		return !(upperLimit < scrollOffset || lowerLimit > viewWidth + scrollOffset);
	}

	protected GL10 gl;
	protected Texture texture = null;
	protected int[] tintValues = new int[4];
	/**
	 * Tint passed to the renderer, cached by setColorFrom and setColorTo; -1 sets every channel to
	 * 255.
	 */
	protected int blendedColor = -1;
	protected TexturedQuad renderer = null;

	protected int baseX = -1;
	protected int baseY = -1;
	protected float depth = -1.0f; 

	protected float anchorX = -1.0f;
	protected float anchorY = -1.0f;
	/**
	 * When true, position comes from anchorX and anchorY as scene fractions, and baseX and baseY
	 * are ignored.
	 */
	protected boolean anchored = false;
	protected float sizeScale;
	protected boolean scaled = false;
	protected float opacity = 1.0f;
	
	protected boolean drawEnabled = true;
	
	/**
	 * Multiplies the texture's requested size in getWidth and getHeight; a negative value falls
	 * back to 1.
	 */
	public float sizeFactor = 1.0f;
	
	protected boolean reversed = false;
	protected boolean disabled = false;
	
	protected float offsetX = 0;
	
	private boolean hasReverseOffset = false;
	private float reverseOffset = 0;

	protected float drawX = -1;
	protected float drawY = -1;
	protected float drawWidth = -1;
	protected float drawHeight = -1;
	/**
	 * Extra width-only multiplier in getWidth, applied only when positive.
	 */
	private float widthFactor = -1.0f;
	
	private float blendAmount = 1.0f;
	private int zOrder = -1;
	
	private float textureOffsetX = 0.0f;
	private float textureOffsetY = 0.0f;
	
	protected DefaultScaler modifier = null;
	
	protected boolean mirrored = false;
	
	private int textureIndexOverride = -1;

	protected float shiftX = 0;
	protected float shiftY = 0;
	private float shiftZ = 0;
	
	/**
	 * A negative timeoutMs turns the timeout off; once the first draw sets it, timeoutStart holds
	 * the deadline.
	 */
	private int timeoutMs = -1;
	private long timeoutStart = -1;
		
	public DrawObject() {
		// Without GL or a renderer, draw returns at once.
		gl = null;
		renderer = null;
	}

	public DrawObject(GL10 gl, Texture texture) {
		this(gl, texture, 0, 0, 1.0f);
	}

	public DrawObject(GL10 gl, Texture texture, int x, int y, float depth) {
		this.gl = gl;
		this.baseX = x;
		this.baseY = y;
		this.depth = depth;

		this.texture = texture;
		renderer = new TexturedQuad();		
		renderer.setTexture(gl, texture);
	}

	public DrawObject(GL10 gl, Texture texture, float anchorX, float anchorY, float depth, float scale) {
		this.gl = gl;
		// baseX and baseY stay at -1 here, since anchoring makes position ignore them.
		setAnchor(anchorX, anchorY, depth, scale);

		this.texture = texture;
		renderer = new TexturedQuad();		
		renderer.setTexture(gl, texture);
	}

	public void setShift(float x, float y, float z) {
		this.shiftX = x;
		this.shiftY = y;
		this.shiftZ = z;
	}
	
	public void setAnchor(float x, float y, float depth, float scale) {
		this.anchorX = x;
		this.anchorY = y;
		this.depth = depth;
		this.anchored = true;		
		this.sizeScale = scale;
		this.scaled = true;
	}

	public void setOffsetAndMirror(float offset, boolean mirror) {
		this.offsetX = offset;
		this.mirrored = mirror;
	}	
	
	@Override
	public void setColorTo(int color) {
		colorTo = color;
		// Uses the current blendAmount; setBlendAmount alone doesn't refresh blendedColor until a
		// color is set again.
		blendedColor = WallpaperUtils.blendColors(colorFrom, colorTo, blendAmount);
	}
	
	@Override
	public void draw(int viewWidth, int viewHeight, int scrollOffset, int sceneWidth, int sceneHeight) {
		if (gl == null || renderer == null ) {
			return;
		}
		
		// Once the deadline passes the object is disabled, and every later draw stops here.
		if (checkTimeout()) {
			return;
		}
		
		updatePosition(viewWidth, viewHeight, scrollOffset, sceneWidth, sceneHeight);
		updateSize(sceneHeight);
		
		if (drawEnabled) {
			// Example: opacity 0.5 and a modifier scale of 0.8 give alpha 102.
			double alpha = 255.0 * getEffectiveOpacity();
			renderer.draw(gl, offsetX, (mirrored ? 0.5f : 0.0f), drawX, drawY, drawWidth, drawHeight, (int) alpha, blendedColor);
		}
	}

	public void setModifier(DefaultScaler modifier) {
		this.modifier = modifier;
	}
	
	public void setReversedOffset(boolean enabled, float value) {
		reversed = enabled;
		reverseOffset = value;
		hasReverseOffset = true;
	}
	
	public boolean containsPoint(float x, float y, float marginLeft, float marginRight, float marginTop, float marginBottom) {
		// Margins are fractions of the draw size, shifted by the texture offsets. For example,
		// drawX 100, drawWidth 200 and left and right margins of 0.1 give the span 120..280.
		// Margins summing to 1 or more make the width non-positive, so the test always misses.
		float l = marginLeft + textureOffsetX;
		float r = marginRight + textureOffsetX;
		float t = marginTop + textureOffsetY;
		float b = marginBottom + textureOffsetY;
		float sx = drawX + drawWidth * l;
		float sy = drawY + drawHeight * t;
		float width = drawWidth * (1.0f - ( l + r));
		float height = drawHeight * (1.0f - ( t + b));
		return (width > 0.0f && sx <= x && sy <= y && sx + width >= x && sy + height >= y);
	}

	/**
	 * Unlike the other overloads, this one loads without raw pixels and records loadCount on the
	 * texture.
	 */
	public boolean loadTexture(Bitmap bitmap, int width, int height, int loadCount) {
		boolean loaded = false; 
		if (texture == null) {
			 WallpaperUtils.logDebug("StandardDrawObject: texture is NULL!");
		} else {
			loaded = texture.load(bitmap, width, height, false);
			renderer.setTexture(gl, texture);
			texture.loadCount = loadCount;
		}		
		return loaded;
	}

	public boolean loadTexture(Bitmap bitmap, int width, int height, boolean raw) {
		return loadTexture(bitmap, width, height, raw, true);
	}
	
	public boolean loadTexture(Bitmap bitmap, int width, int height, boolean raw, boolean recycle) {
		boolean loaded = false; 
		if (texture == null) {
			 WallpaperUtils.logDebug("StandardDrawObject: texture is NULL!");
		} else {
			// The renderer is rebound to the texture after each load.
			loaded = texture.load(bitmap, width, height, raw, recycle);
			renderer.setTexture(gl, texture);
		}		
		return loaded;
	}

	public void setReversed(boolean enabled) {
		this.reversed = enabled;
	}
	
	/**
	 * Anchored non-reversed objects scale the anchor by sceneWidth and then subtract
	 * scrollOffset. Reversed ones scale by the view width and keep the raw value.
	 */
	public float computeX(int viewWidth, int viewHeight, int scrollOffset, int sceneWidth) {
		float tempX = baseX;
		if (anchored) {
			// Only this wider-than-tall test lets getOffsetX pick reverseOffset.
			float offsetX = getOffsetX(viewWidth > viewHeight); 
			// Example: anchorX 0.5 on a 2000-wide scene with scrollOffset 600 gives 1000 - 600 =
			// 400.
			tempX = offsetX * (!reversed ? sceneWidth : viewWidth);
		}
		return !reversed ? tempX - scrollOffset : tempX;
	}
	
	protected void updatePosition(int viewWidth, int viewHeight, int scrollOffset, int sceneWidth, int sceneHeight) {
		drawX = computeX(viewWidth, viewHeight, scrollOffset, sceneWidth);
		// shiftY applies only to anchored objects.
		drawY = (anchored ? (anchorY + shiftY) * (float) sceneHeight : baseY);
	}
	
	protected void updateSize(int viewHeight) {
		float multiplier = 1.0f;		
		if (this.scaled) {
			// Scales so drawHeight becomes sizeScale times the given height while the aspect is
			// kept: a 256x128 texture, sizeScale 0.25 and height 800 give 1.5625, so 400x200.
			multiplier = sizeScale * (float) viewHeight / (float) getHeight();
		}	
		drawWidth = getWidth() * multiplier;
		drawHeight = getHeight() * multiplier;
	}

	@Override
	public float getDepth() {
		return depth + shiftZ;
	}

	public void setDrawEnabled(boolean enabled) {
		drawEnabled = enabled;
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		disabled = !enabled;
	}
	
	public void setBlendAmount(float value) {
		blendAmount = value;
	}
	
	public void setDepth(float value) {
		this.depth = value;
	}

	public void setZOrder(int value) {
		zOrder = value;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	@Override
	public boolean isVisible() {
		return visible;
	}
	
	public float getOffsetX(boolean reverse) {
		// reverseOffset replaces anchorX only when the object is reversed, setReversedOffset was
		// called and the caller passes true; shiftX is added either way.
		return shiftX + (reversed && hasReverseOffset && reverse ? reverseOffset : anchorX);
	}
	
	public void setSizeFactor(float sizeFactor) {
		this.sizeFactor = sizeFactor;
	}
	
	public void setOpacity(float opacity) {
		this.opacity = opacity;
	}
	
	@Override
	public boolean isReady() {
		return !disabled;
	}

	public void setTextureOffsetX(float textureOffsetX) {
		this.textureOffsetX = textureOffsetX;
	}

	public void setCullingDisabled(boolean cullingDisabled) {
		DrawObject.cullingDisabled = cullingDisabled;
	}
	
	public void setTextureOffsetY(float offset) {
		textureOffsetY = offset;
	}
	
	public int getWidth() {
		int width = -1;
		if (texture != null) {
			// This local widthFactor shadows the field checked below.
			float widthFactor = sizeFactor >= 0.0f ? sizeFactor : 1.0f;
			width = (int) (widthFactor * texture.requestedWidth);
			if (this.widthFactor > 0.0f) {
				// The compound assignment truncates back to int.
				width *= this.widthFactor;
			}
		}
		return width;
	}
	
	public int getHeight() {
		int height = -1;
		if (texture != null) {
			float heightFactor = sizeFactor >= 0.0f ? sizeFactor : 1.0f;
			height = (int) (heightFactor * texture.requestedHeight);
		}
		return height;
	}
	
	protected boolean checkTimeout() {
		
		if (timeoutMs < 0) {
			return false;
		}
		
		if (timeoutStart < 0) {
			// Stores the deadline, not the start: timeoutMs 2000 on a first draw at 10000 ms gives
			// 12000.
			timeoutStart = SystemClock.elapsedRealtime() + timeoutMs;
		}
		
		if (SystemClock.elapsedRealtime() > timeoutStart) {
			disabled = true;
			return true;
		}
		return false;
	}
	
	@Override
	public int getCount() {
		// An override other than -1 wins over the texture's loadCount; with no texture the result
		// is -1.
		if (textureIndexOverride != -1) {
			return textureIndexOverride;
		} else if (texture != null) {
			return texture.loadCount;
		} else {
			return -1;
		}
	}
	
	public float getEffectiveOpacity() {
		float alpha = opacity;
		if (modifier != null) {
			alpha *= modifier.getScale();
		}
		return alpha;
	}
	
	public int getTextureWidth() {
		return texture != null ? texture.requestedWidth : -1; 
	}
	
	public int getTextureHeight() {
		return texture != null ? texture.requestedHeight : -1;
	}
	
	public boolean isReversed() {
		return reversed;
	}
	
	public void setOffsetX(float x) {
		setOffsetAndMirror(x, false);
	}
	
	@Override
	public void setOffset(float x, float y) {
		
	}
	
	
	public float distanceTo(float relativeX, float relativeY, float x, float y) {
		// The reference point sits at fractions of the last drawn rectangle, so 0.5, 0.5 is its
		// center.
		float xPos = drawX + drawWidth * relativeX;
		float yPos = drawY + drawHeight * relativeY;
		double dx = Math.pow(xPos - x, 2);
		return FloatMath.sqrt((float) (Math.pow(yPos - y, 2) + dx));
	}	
	
	public void setColorFrom(int value) {
		colorFrom = value;
		blendedColor = WallpaperUtils.blendColors(colorFrom, colorTo, blendAmount);
	}
	
	public int getZOrder() {
		return zOrder;
	}

	public boolean containsPointNormalized(float x, float y, float marginRight, float marginBottom) {
		// Passing 1 minus each value turns marginRight and marginBottom into far-edge fractions:
		// 0.5, 0.5 tests the quarter starting at drawX, drawY.
		return containsPoint(x, y, 0, 1.0f - marginRight, 0, 1.0f - marginBottom);
	}
}
