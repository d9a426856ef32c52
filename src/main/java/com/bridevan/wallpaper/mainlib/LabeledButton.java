/*
 * Draws a button as a textured background with an optional text label, rendered to its own texture
 * and centred over it, and turns touches inside the background into onClick calls. The constructor
 * sizes the label against the background texture's height. draw recomputes the label's horizontal
 * offset every frame from the background's position, so the label follows it through scrolling and
 * reversal. Colour, reversal and offset changes are forwarded to the background and, when present,
 * the label.
 */
package com.bridevan.wallpaper.mainlib;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.MotionEvent;

import javax.microedition.khronos.opengles.GL10;

public class LabeledButton extends DrawObject {
	private Texture labelTexture = null;
	private DrawObject label = null;
	private float labelY = 0;
	private float labelHeight = 0;	
	/**
	 * 0 after an ACTION_DOWN inside the button and 3 otherwise; a click needs both the down and
	 * the up to land inside.
	 */
	private int state = 0;
	
	private final float buttonY;	
	private final float height;
	private final DrawObject background;
	
	public LabeledButton(GL10 gl, Texture texture, String labelText, int textColor, Typeface typeface,
			float xPercent, float yPercent, float depth, float hPercent, float opacity) {
		super();
		
		this.buttonY = yPercent;
		this.height = hPercent;
		
		// A null or empty text leaves label and labelTexture null, and draw and the setters check
		// for that.
		boolean noLabel = labelText == null || labelText.compareTo("") == 0;
		
		background = new DrawObject(gl, texture, xPercent, yPercent, -50, hPercent);

        if (!noLabel) {
            // The text is rendered to at most 98.7% of the background's width.
            float scaleX = 0.987F;
            float fitWidth = background.getWidth() * scaleX;
            Bitmap bmp = WallpaperUtils.renderText(labelText, textColor, typeface, fitWidth);
            int textHeight = bmp.getHeight();
            int textWidth = bmp.getWidth();
            // The text size is captured before power-of-two padding so that requestedWidth and
            // requestedHeight hold the real text size.
            bmp = WallpaperUtils.toPowerOfTwo(bmp);
            labelTexture = new Texture(gl);
            labelTexture.load(bmp);
            labelTexture.requestedWidth = textWidth;
            labelTexture.requestedHeight = textHeight;
            // Capped at 0.8. For example, 40 px of text on a 100 px background texture gives 0.4,
            // so labelY = 0.3*h + y and the label sits vertically centred.
            float proportion = Math.min(0.8F, (float) labelTexture.requestedHeight / texture.requestedHeight);

            labelY = (1 - proportion) * 0.5F * hPercent + yPercent;
            labelHeight = proportion * hPercent;
            
    		label = new DrawObject(gl, labelTexture, xPercent,
    				labelY, -50, labelHeight);
    		label.setOpacity(opacity);
        }
		background.setOpacity(opacity);
		setAnchor(xPercent, yPercent, depth, hPercent);
	}
	
	protected void onClick() {
	}
		
	@Override
	public void setAnchor(float xPercent, float yPercent, float depth, float hPercent) {
		super.setAnchor(xPercent, yPercent, depth, hPercent);
	}

	@Override
	public int getCount() {
		return 0;
	}
	
	@Override
	public void setColorTo(int color) {
		background.setColorTo(color);
		if (label != null) {
			label.setColorTo(color);
		}
	}
	
	@Override
	public void draw(int viewWidth, int viewHeight, int scrollOffset, int sceneWidth, int sceneHeight) {
		if (drawEnabled) {
			background.draw(viewWidth, viewHeight, scrollOffset, sceneWidth, sceneHeight);
			if (label != null) {
				// Half the pixel-width difference between background and label, each width derived
				// from its aspect ratio and its height relative to the scene. It is then divided
				// by the view or scene width to become a fraction.
				float adj = (this.height * sceneHeight * background.getWidth() / background.getHeight()
					- labelHeight * sceneHeight * label.getWidth() / label.getHeight()) / 2;
				float adjUnscaled = adj / (background.isReversed() ? viewWidth : sceneWidth);
				// In landscape with reversal the label uses a reversed offset; otherwise it is
				// re-anchored beside the background's left edge.
				if (viewWidth > viewHeight && background.isReversed()) {
					label.setReversedOffset(true, adjUnscaled + background.getOffsetX(true));
				} else {
					label.setAnchor(adjUnscaled + background.getOffsetX(false), labelY, -50, labelHeight);
				}
				label.draw(viewWidth, viewHeight, scrollOffset, sceneWidth, sceneHeight);
			}
		}
	}		
	
	@Override
	public void setReversed(boolean reversed) {
		background.setReversed(reversed);
		if (label != null) {
			label.setReversed(reversed);
		}
	}

	@Override
	public void setReversedOffset(boolean reversed, float offset) {
		background.setReversedOffset(reversed, offset);
		if (label != null) {
			label.setReversedOffset(reversed, offset);
		}
	}
	
	public boolean handleTouch(MotionEvent event,int viewWidth, int viewHeight, int scrollOffset, int sceneWidth, int sceneHeight) {
		boolean caught = false;
		int action = event.getAction();
 		float eventX = event.getX();
		float eventY = event.getY();

		// The hit box uses the background's left edge and its height scaled by the scene height,
		// with the width derived from the background's aspect ratio.
		int x = (int) background.computeX(viewWidth, viewHeight, scrollOffset, sceneWidth);
		int y = (int) (buttonY * sceneHeight);
		float h = sceneHeight * this.height;
		float w = background.getWidth() * h / background.getHeight();
		if (eventX >= x && eventX <= x + w && eventY >= y && eventY <= y + h) {
			if (action == MotionEvent.ACTION_UP) {
				if (state == 0) {
					// Moving to 3 stops a later ACTION_UP from clicking again until a new
					// ACTION_DOWN lands inside.
					state = 3;
					onClick();
					caught = true;
				}
			} else if (action == MotionEvent.ACTION_DOWN) {
				state = 0;
			}
		} else {
			// A down or up outside the bounds cancels any press in progress.
			if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
				state = 3;
			}
		}

		return caught;
	}

	@Override
	public void setColorFrom(int color) {
		if (background != null) {
			background.setColorFrom(color);
		}
		super.setColorFrom(color);
	}

	@Override
	protected void finalize() throws Throwable {
		if (labelTexture != null) {
			// Only the label texture is owned and deleted here; the background texture is passed
			// in by the caller.
			labelTexture.delete();
		}
		super.finalize();
	}


}
