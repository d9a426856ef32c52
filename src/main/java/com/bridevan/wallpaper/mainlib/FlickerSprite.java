/*
 * Draws a textured particle anchored at a fractional scene position, with a size that depends on
 * its height and a tilt that depends on its normalized position. Each constructor chains down to
 * the eight-argument one, which stores position and tilt and marks the sprite as positioned,
 * scaled and not reversed; the longer forms add tint, pivot and perspective. Each draw works out
 * the size through computeSize, lets Particle update the position, and only when the sprite is in
 * view computes the tilt and passes everything to the renderer. The static globalScale, shared by
 * all sprites, is multiplied by localScale to widen the tilt range and shorten cycle durations.
 */
package com.bridevan.wallpaper.mainlib;

import android.graphics.Color;

import javax.microedition.khronos.opengles.GL10;

/**
 * A sprite whose size depends on its height on screen (perspective) and whose tilt varies with
 * its horizontal position.
 */
public class FlickerSprite extends Particle{

	/**
	 * When false, computeSize skips the height factor, so the sprite keeps the same size anywhere
	 * on screen.
	 */
	private boolean perspectiveEnabled=true;
	protected float positionX;
	protected float positionY;
	protected float tiltSpread;
	protected float tiltCenter;
	private boolean tinted = false;
	/**
	 * Shared by every FlickerSprite; the tilt range and the cycle length are computed from the
	 * product globalScale * localScale.
	 */
	private static float globalScale = 1; 
	private float localScale =1;
	
	public static void setGlobalScale(float scale)
	{
		globalScale=scale;
	}
	public FlickerSprite(GL10 gl, int duration, Texture texture,float sizeScale, float positionX, float positionY,float tiltCenter, float tiltSpread, boolean tinted, float pivotY, boolean perspective) {
		this(gl,duration,texture,sizeScale,positionX,positionY,tiltCenter,tiltSpread,tinted,pivotY);
		this.perspectiveEnabled=perspective;
	}
	
	public FlickerSprite(GL10 gl, int duration, Texture texture,float sizeScale, float positionX, float positionY,float tiltCenter, float tiltSpread,boolean tinted,float pivotY) {
		this(gl,duration,texture,sizeScale,positionX,positionY,tiltCenter,tiltSpread,tinted);
		this.pivotY=pivotY;
	}

	public FlickerSprite(GL10 gl, int duration, Texture texture,float sizeScale, float positionX, float positionY,float tiltCenter, float tiltSpread,boolean tinted) {
		this(gl,duration,texture,sizeScale,positionX,positionY,tiltCenter,tiltSpread);
		this.tinted=tinted;
	}
	
	public FlickerSprite(GL10 gl, int duration, Texture texture,float sizeScale, float positionX, float positionY,float tiltCenter, float tiltSpread) {
		super(gl, texture,duration);
		this.sizeScale=sizeScale;
		this.positionX=positionX;
		this.positionY=positionY;
		this.tiltCenter=tiltCenter;
		this.tiltSpread=tiltSpread;
		this.positioned=true;
		this.reversed=false;
		this.scaled=true;
	}

	/**
	 * With perspective on, a lower sprite (larger y) is drawn larger. Values of zero or
	 * below are clamped to 0.00001 so the size never reaches zero.
	 */
	protected float computeSize(float sceneHeight, float y) {
			// Scaled sprites get a ratio that makes the drawn height sizeScale times the scene
			// height; for example, sizeScale 0.1, scene height 1000 and texture height 50 give 2.
			float scaledSizeLocal=scaled?sizeScale*sceneHeight/getHeight():1;
			if(perspectiveEnabled)
			{
			// The factor is (y/sceneHeight - m)/(1 - m) with m from getMinBrightness; with m =
			// 0.5, a sprite at 75% of the height gets half size, and a sprite at 50% or less gets
			// 0 or below, which the clamp catches.
			scaledSizeLocal=(scaledSizeLocal
			*(y/sceneHeight-AppConfig.instance.getMinBrightness())/(1-AppConfig.instance.getMinBrightness()));
			}
			return scaledSizeLocal<=0? 0.00001f:scaledSizeLocal;
	}
	
	@Override
	protected boolean restartCycle(boolean newFrame) {
		// Jitters the base duration by a random factor in [0.8, 1.2), so a base of 1000 ms becomes
		// 800 to 1199 ms.
		this.cycleDuration=(int)(this.baseDuration*(1+Math.random() * 0.4f-0.2f));
		// Divides by the combined scale to the power 5/12; a product of 2 multiplies the duration
		// by about 0.749, so larger scales cycle faster.
		this.cycleDuration=(int)(this.cycleDuration*Math.pow((1f/( FlickerSprite.globalScale*this.localScale)), 5.0/12.0));
		return super.restartCycle(newFrame);
	}
	
	@Override
	public void setPosition(float x, float y, float size, float scale) {
		this.positionX=x;
		this.positionY=y;
		super.setPosition(x, y, size, scale);
	}
	
	private float maxSize=100000f;
	public boolean highlighted=false;
	
	@Override
	public float getClampedSize()
	{
		// Sizes of 10 or less are returned as they are; larger ones are replaced by an estimate
		// from positionY, (1 - positionY)/(1 - m), and maxSize caps both cases.
		float predictedSize=this.size<=10?this.size:((1f-this.positionY))/(1f-AppConfig.instance.getMinBrightness());
		return Math.min(predictedSize, this.maxSize);
	}

	private float tilt=-1000;
	private float pivotY=1f;
	private float sizeRatio = -1;

	@Override
	public void draw(int viewWidth, int viewHeight, int scrollOffset, int sceneWidth, int sceneHeight) {
		// Drawing needs a GL context and a renderer and must be enabled; otherwise nothing is
		// computed or drawn.
		if (this.gl==null||this.renderer==null||!this.drawEnabled)
		{
			return;
		}
		// positionX and positionY are fractions of the scene, so multiplying gives scene pixels.
		float newDispY=((float)sceneHeight)*positionY;
		float newDispX=((float)sceneWidth)*positionX;
//scale
		float newPercentSize= computeSize(sceneHeight, newDispY);
		// sizeRatio is stored in the field so that drawWidth, drawHeight and the visibility test
		// below all use the same size.
		this.sizeRatio=newPercentSize;
//position
		updatePosition(viewWidth, viewHeight, scrollOffset, sceneWidth, sceneHeight);

		drawWidth=getWidth()*sizeRatio;
		drawHeight=getHeight()*sizeRatio;
		
		float relativePos=getNormalizedPosition();

		// Tilt and drawing are done only when the scaled width at newDispX overlaps the view at
		// the current scroll offset.
		if(this.isInView(sceneWidth, (float)scrollOffset,viewWidth, (int)(getWidth()*sizeRatio), (int)newDispX))
		{
//tilt variation
			float effectiveSpread=(tiltSpread*FlickerSprite.globalScale*this.localScale-tiltSpread);
			float newlowerLimit=this.tiltCenter-0.5f*effectiveSpread;
			float effectiveSpreadCycle = effectiveSpread+tiltSpread;
			// Maps relativePos to 0 at the middle and 1 at either edge.
			float distanceFromCenter=Math.abs(relativePos-0.5f)*2;
			// clamping when near 0 or 1
			float tripStart=0.85f;
			if (distanceFromCenter>tripStart)
			{
				// Past 0.85, the lower limit rises in a straight line until it is 8% of the span
				// higher at the very edge, so tilts near the edges stay closer to the middle
				// value.
				newlowerLimit+=(distanceFromCenter-tripStart)/0.15f*(0.08f*effectiveSpreadCycle);
			}
			else if (distanceFromCenter<0.15f)
			{
				// Within 0.15 of the middle, the span shrinks by up to 8%, which lowers the peak
				// of the triangle.
				effectiveSpreadCycle-=(1-distanceFromCenter/0.15f)*(0.08f*effectiveSpreadCycle);
			}
			// A triangle profile: the tilt rises up to the middle position, then falls again.
			tilt=relativePos<0.5?newlowerLimit+effectiveSpreadCycle*relativePos*2:newlowerLimit+effectiveSpreadCycle-effectiveSpreadCycle*(relativePos-0.5f)*2;

			// Tinted sprites blend their own color with a fixed light red instead of white.
			int color=tinted?Color.rgb(255, 200, 212):Color.WHITE;
//Draw
			float screenPosX = newDispX-0.5f*getWidth()*sizeRatio;
			float screenPosY = newDispY-getHeight()*sizeRatio;

			// originX and originY hold the top-left corner as fractions of the scene size.
			originX=screenPosX/(sceneWidth);
			originY=screenPosY/(sceneHeight);
			float widthScale=getWidth()*this.sizeRatio;
			// Width and height are clamped to at least 1 so that a nearly zero size from
			// computeSize still gives a positive draw size.
			widthScale=widthScale>=1?widthScale:1;
			float heightScale=getHeight()*this.sizeRatio;
			heightScale=heightScale>=1?heightScale:1;
			// Opacity from 0 to 1 becomes an alpha from 0 to 255, and the scroll offset is
			// subtracted to turn the scene x into a view x.
			renderer.draw(gl, tilt,pivotY, screenPosX-scrollOffset, screenPosY,widthScale,heightScale,(int)(255.0*this.getOpacity()),WallpaperUtils.blendColors(this.color,color));
		}
	}

	/**
	 * sceneHeight must not be zero, because it is used as a divisor.
	 */
	public float getSizeAt(int sceneHeight) {
		// Gives the drawn height as a fraction of the scene height, using the same computeSize
		// path as draw.
		float newDispY=((float)sceneHeight)*positionY;
		float size=computeSize(sceneHeight, newDispY);
		return  this.getHeight()*size/sceneHeight;
	}
	
	public void setMaxSize(float maxNewSize) {
		this.maxSize=maxNewSize;
	}
	public float getPositionX() {
		return this.positionX;
	}
	public float getPositionY() {
		return this.positionY;
	}
	public void resetScale() {
		// Sets the base speed to a fixed 100 through Particle.
		this.setBaseSpeed(100f);
	}

}
