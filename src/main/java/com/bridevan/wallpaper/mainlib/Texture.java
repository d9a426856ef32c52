package com.bridevan.wallpaper.mainlib;

import android.graphics.Bitmap;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

/**
 * Wraps one OpenGL ES 1.x texture name together with the size it was loaded at; textureId is -1
 * whenever no texture is held.
 */
public class Texture {
	public int width;
	public int height;
	public int textureId;
	public int requestedWidth;
	public int requestedHeight;
	public boolean premultiplied;
	
	private final GL10 gl;
	
	/**
	 * The buffers below are shared by every instance, so loadPixels must not run on two threads at
	 * once.
	 */
	private static final int MAX_PIXELS = AppConfig.instance.getMaxTextureSize();
	private static final int pixels[] = new int[MAX_PIXELS];
	private static final byte rgba[] = new byte[MAX_PIXELS * 4];
	
	public int loadCount;
	
	public Texture(GL10 gl) {
		width = 0;
		height = 0;
		textureId = -1;
		requestedWidth = 0;
		requestedHeight = 0;
		loadCount = 0;
		premultiplied = false;
		
		this.gl = gl;
	}
	
	// Loads a bitmap without pre-multiplied alpha by converting its ARGB pixels to RGBA bytes
	public static void loadPixels(GL10 gl, Bitmap b) {
		// The shared buffers hold at most MAX_PIXELS pixels, so a larger bitmap cannot be
		// converted and goes to the caller's fallback instead.
		if (b.getWidth()*b.getHeight() > MAX_PIXELS) {
			throw new RuntimeException("Bitmap too big for non pre-multiplied loading: " +  b.toString());
		}
		
		// extract ARGB data
		final int _height = b.getHeight();
		final int _width = b.getWidth();

		// The stride equals the width, so rows are packed tightly into pixels.
		b.getPixels(pixels, 0, _width, 0, 0, _width, _height);
		
		//convert ARGB to RGBA
		int rgbaIndex = 0;
		for (int pixelIndex = 0; pixelIndex < pixels.length; pixelIndex++) {
			final int pixel = pixels[pixelIndex];
			
			// Android packs a pixel as 0xAARRGGBB, and OpenGL expects the bytes in R, G, B, A
			// order. For example, 0x80FF0000 becomes FF 00 00 80.
			rgba[rgbaIndex++] = (byte)((pixel >> 16) &0xFF);//red
			rgba[rgbaIndex++] = (byte)((pixel >> 8) &0xFF);//green
			rgba[rgbaIndex++] = (byte)((pixel) &0xFF);//blue
			rgba[rgbaIndex++] = (byte)((pixel >> 24) &0xFF);//alpha
		} // end convert loop
		 
		//convert pixel data to unsigned byte representation
		ByteBuffer pixelDataBuffer = ByteBuffer.wrap(rgba);
 
		// load texture
		gl.glTexImage2D(GL10.GL_TEXTURE_2D,  0,  GL10.GL_RGBA, _width,  _height,
			0,  GL10.GL_RGBA,  GL10.GL_UNSIGNED_BYTE, pixelDataBuffer);		
	}

    /**
     * This is true for 1, 2, 4, 8 and so on. It is also true for 0, because highestOneBit(0) is 0.
     */
    private static boolean isPowerOfTwo(int value) { 
        return Integer.highestOneBit(value) == value;
    }

	
	/** Removes the texture from memory **/
	public void delete() {
		// glDeleteTextures takes an array of names, even when deleting only one.
		int[] textures = {textureId};
		
		gl.glDeleteTextures(1, textures, 0);
        textureId = -1;
	}
	
	/** Load a bitmap as an OpenGL texture and obtain its id. Optionally delete the bitmap after loading. **/
	public boolean load(Bitmap bmp) 
	{
		// Uses the bitmap's own size as the requested size, uploads through GLUtils and recycles
		// the bitmap.
		return this.loadTexture(bmp, bmp.getWidth(), bmp.getHeight(), false, true);
	}

	/** Load a bitmap as an OpenGL texture and obtain its id. Optionally delete the bitmap after loading. **/
	public boolean load(Bitmap bmp, int requestWidth, int requestHeight, boolean loadRaw) 
	{
		return this.loadTexture(bmp, requestWidth, requestHeight, loadRaw, true);
	} 
	
	/** Load a bitmap as an OpenGL texture and obtain its id. Optionally delete the bitmap after loading. **/
	public boolean load(Bitmap bmp, int requestWidth, int requestHeight, boolean loadRaw, boolean delete) 
	{
		return this.loadTexture(bmp, requestWidth, requestHeight, loadRaw, delete);
	} 

	/** Load a bitmap as an OpenGL texture and obtain its id. Optionally delete the bitmap after loading. **/
	public boolean load(Bitmap bmp, boolean loadRaw) 
	{
		return this.loadTexture(bmp, bmp.getWidth(), bmp.getHeight(), loadRaw, true);
	}

	/** Load a bitmap as an OpenGL texture and obtain its id. Optionally delete the bitmap after loading. **/
	public boolean loadTexture(Bitmap bmp, int requestWidth, int requestHeight, boolean loadRaw, boolean delete) 
	{

		// The requested size is kept apart from the real size so that TexturedQuad can sample only
		// the requested part of the texture.
		requestedWidth = requestWidth;
		requestedHeight = requestHeight;
		
		// Store the initial width and height
		width = bmp != null ? bmp.getWidth() : requestWidth;
		height = bmp != null ? bmp.getHeight() : requestHeight;

		// width and height are already set at this point, so a failed call still leaves the sizes
		// updated.
		if (gl == null) {
			WallpaperUtils.logDebug("Failed to load resource.  Context/GL is NULL" );
			return false;
		}

		// Delete the previous texture
		if (textureId != -1) 
			delete();

		int[] data = new int[1];
		int[] params = new int[4];

		// Generate and bind texture
		gl.glGenTextures(1, data, 0);
        // The texture must be bound before the parameters and image calls below, because they act
        // on whatever texture is currently bound.
        textureId = data[0];
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId );

		// Setup parameters
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST );
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR );
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE );
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE );
		gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE );
		
		// Create the initial texture
		if (bmp == null)
			gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, width, height, 0, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, null );
		else
		{
			// Upload the bitmap data
			if (loadRaw)
			{
				// Exceptions and Errors are both caught, so a too-large bitmap or a failed
				// allocation falls back to the GLUtils upload below instead of aborting the load.
				try
				{
					Texture.loadPixels(gl, bmp);
				}
				catch (Exception ex)
				{
					WallpaperUtils.logDebug("Non pre-multiplied loading failed." + bmp.toString() );
					loadRaw = false;
				}
				catch (Error err)
				{
					WallpaperUtils.logDebug("Non pre-multiplied loading failed." + bmp.toString() );
					loadRaw = false;
				}
			}
			
			if (!loadRaw)
			{
				// GLUtils uploads the bitmap as Android stores it, which is alpha-premultiplied.
				GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bmp, 0 );
			}
		}
		
		// Check and log non power of two textures
		if (AppConfig.instance.isAdSupported()
				&& (!Texture.isPowerOfTwo(width) || !Texture.isPowerOfTwo(height) || (bmp != null && !Texture.isPowerOfTwo(bmp.getWidth())) || (bmp != null && !Texture.isPowerOfTwo(bmp.getHeight()))))
		{
			WallpaperUtils.logDebug("Image is not power of two: " + width + " x " + height );
		}

		// Clean up
		if (bmp != null && delete)
			bmp.recycle();

		// Setup parameters for cropping the texture
		params[0] = 0;
		// A negative height in the crop rectangle flips the image vertically for the draw_texture
		// extension. For a 256x128 texture the rectangle is {0, 128, 256, -128}.
		params[1] = height;
		params[2] = width;
		params[3] = -height;

		// Crop the texture
		((GL11) gl).glTexParameteriv( GL10.GL_TEXTURE_2D, GL11Ext.GL_TEXTURE_CROP_RECT_OES, params, 0 );

		
		// Check errors
		final int error = gl.glGetError();
		if (error != GL10.GL_NO_ERROR)
		{
			WallpaperUtils.logDebug("GL Texture Load Error: " + error );
			return false;
		}

		// Success
		return true;
	}
}
