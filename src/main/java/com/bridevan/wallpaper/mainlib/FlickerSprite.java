package com.bridevan.wallpaper.mainlib;

import android.graphics.Color;

import javax.microedition.khronos.opengles.GL10;

/**
 * A sprite whose size depends on its height on screen (perspective) and whose brightness varies
 * with its horizontal position.
 */
public class FlickerSprite extends Particle{

	private boolean perspectiveEnabled=true;
	protected float baseSize;
	protected float baseHeight;
	protected float spread;
	protected float centerY;
	private boolean tinted = false;
	private static float globalScale = 1; 
	private float localScale =1;
	
	public static void setGlobalScale(float scale)
	{
		globalScale=scale;
	}
	public FlickerSprite(GL10 gl, int delay, Texture bitmap,float sizeScale, float baseSize, float heightLimit,float newCenterY, float newSpread, boolean tinted, float sizeFactor, boolean perspective) {
		this(gl,delay,bitmap,sizeScale,baseSize,heightLimit,newCenterY,newSpread,tinted,sizeFactor);
		this.perspectiveEnabled=perspective;
	}
	
	public FlickerSprite(GL10 gl, int delay, Texture bitmap,float sizeScale, float baseSize, float heightLimit,float newCenterY, float newSpread,boolean tinted,float sizeFactor) {
		this(gl,delay,bitmap,sizeScale,baseSize,heightLimit,newCenterY,newSpread,tinted);
		this.sizeFactor=sizeFactor;
	}

	public FlickerSprite(GL10 gl, int delay, Texture bitmap,float sizeScale, float baseSize, float heightLimit,float newCenterY, float newSpread,boolean tinted) {
		this(gl,delay,bitmap,sizeScale,baseSize,heightLimit,newCenterY,newSpread);
		this.tinted=tinted;
	}
	
	public FlickerSprite(GL10 gl, int delay, Texture sprite,float sizeScale, float baseSize, float heightLimit,float newCenterY, float newSpread) {
		super(gl, sprite,delay);
		this.sizeScale=sizeScale;
		this.baseSize=baseSize;
		this.baseHeight=heightLimit;
		this.centerY=newCenterY;
		this.spread=newSpread;
		this.positioned=true;
		this.reversed=false;
		this.scaled=true;
	}

	/**
	 * With perspective on, a lower sprite with a larger ratio is drawn larger. Values of zero or
	 * below are clamped to 0.00001 so the size never reaches zero.
	 */
	protected float computeSize(float relativeWidth, float ratio) {
			float scaledSizeLocal=scaled?sizeScale*relativeWidth/getHeight():1;
			if(perspectiveEnabled)
			{
			scaledSizeLocal=(scaledSizeLocal
			*(ratio/relativeWidth-AppConfig.instance.getMinBrightness())/(1-AppConfig.instance.getMinBrightness()));
			}
			return scaledSizeLocal<=0? 0.00001f:scaledSizeLocal;
	}
	
	@Override
	protected boolean restartCycle(boolean newFrame) {
		// Adds ±20% jitter, then scales by the power 5/12 of the inverse scale. For example, a
		// scale of 2 gives about 0.75× the duration.
		this.cycleDuration=(int)(this.baseDuration*(1+Math.random() * 0.4f-0.2f));
		this.cycleDuration=(int)(this.cycleDuration*Math.pow((1f/( FlickerSprite.globalScale*this.localScale)), 5.0/12.0));
		return super.restartCycle(newFrame);
	}
	
	@Override
	public void setPosition(float relativeWidth, float relativeHeight, float xNew, float yNew) {
		this.baseSize=relativeWidth;
		this.baseHeight=relativeHeight;
		super.setPosition(relativeWidth, relativeHeight, xNew, yNew);
	}
	
	private float maxSize=100000f;
	public boolean highlighted=false;
	
	@Override
	public float getClampedSize()
	{
		// Sizes of 10 or less are returned as they are. Anything above is replaced by a value
		// derived from height.
		float predictedSize=this.size<=10?this.size:((1f-this.baseHeight))/(1f-AppConfig.instance.getMinBrightness());
		return Math.min(predictedSize, this.maxSize);
	}

	private float brightness=-1000;
	private float sizeFactor=1f;
	private float sizeRatio = -1;

	@Override
	public void draw(int viewWidth, int viewHeight, int scrollOffset, int sceneWidth, int sceneHeight) {
		if (this.gl==null||this.renderer==null||!this.drawEnabled)
		{
			return;
		}
		float newDispY=((float)sceneHeight)*baseHeight;
		float newDispX=((float)sceneWidth)*baseSize;
//scale
		float newPercentSize= computeSize(sceneHeight, newDispY);
		this.sizeRatio=newPercentSize;
//position
		updatePosition(viewWidth, viewHeight, scrollOffset, sceneWidth, sceneHeight);

		drawWidth=getWidth()*sizeRatio;
		drawHeight=getHeight()*sizeRatio;
		
		float relativePos=getNormalizedPosition();

		if(this.isInView(sceneWidth, (float)scrollOffset,viewWidth, (int)(getWidth()*sizeRatio), (int)newDispX))
		{
//brightness variation
			float effectiveSpread=(spread*FlickerSprite.globalScale*this.localScale-spread);
			float newlowerLimit=this.centerY-0.5f*effectiveSpread;
			float effectiveSpreadCycle = effectiveSpread+spread;
			float distanceFromCenter=Math.abs(relativePos-0.5f)*2;
			// clamping when near 0 or 1
			float tripStart=0.85f;
			if (distanceFromCenter>tripStart)
			{
				newlowerLimit+=(distanceFromCenter-tripStart)/0.15f*(0.08f*effectiveSpreadCycle);
			}
			else if (distanceFromCenter<0.15f)
			{
				effectiveSpreadCycle-=(1-distanceFromCenter/0.15f)*(0.08f*effectiveSpreadCycle);
			}
			// A triangle profile: brightness rises up to the middle position, then falls again.
			brightness=relativePos<0.5?newlowerLimit+effectiveSpreadCycle*relativePos*2:newlowerLimit+effectiveSpreadCycle-effectiveSpreadCycle*(relativePos-0.5f)*2;

			int color=tinted?Color.rgb(255, 200, 212):Color.WHITE;
//Draw
			float screenPosX = newDispX-0.5f*getWidth()*sizeRatio;
			float screenPosY = newDispY-getHeight()*sizeRatio;

			originX=screenPosX/(sceneWidth);
			originY=screenPosY/(sceneHeight);
			float widthScale=getWidth()*this.sizeRatio;
			// The draw size is clamped to at least 1 pixel.
			widthScale=widthScale>=1?widthScale:1;
			float heightScale=getHeight()*this.sizeRatio;
			heightScale=heightScale>=1?heightScale:1;
			renderer.draw(gl, brightness,sizeFactor, screenPosX-scrollOffset, screenPosY,widthScale,heightScale,(int)(255.0*this.getOpacity()),WallpaperUtils.blendColors(this.color,color));
		}
	}

	/**
	 * i must not be zero, because it is used as a divisor.
	 */
	public float getSizeAt(int i) {
		float newDispY=((float)i)*baseHeight;
		float size=computeSize(i, newDispY);
		return  this.getHeight()*size/i;
	}
	
	public void setMaxSize(float maxNewSize) {
		this.maxSize=maxNewSize;
	}
	public float getBaseSize() {
		return this.baseSize;
	}
	public float getBaseHeight() {
		return this.baseHeight;
	}
	public void resetScale() {
		this.setBaseSpeed(100f);
	}

}
