/*
 * Draws one textured rectangle through the fixed-function OpenGL ES 1.0 vertex-array calls.
 * setTexture must run before draw: it stores the texture name and builds the texture-coordinate
 * buffer that draw hands to GL. Each draw rewrites the four corners, binds the texture, applies an
 * optional rotation and a tint, and renders a four-vertex triangle strip from a vertex buffer
 * allocated once in the constructor.
 */
package com.bridevan.wallpaper.mainlib;

import android.graphics.Color;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class TexturedQuad {
	private final float[] vertices = { 	0.0f, 0.0f, 0.0f,
										0.0f, 200.0f, 0.0f,
										200.0f, 0.0f, 0.0f,
										200.0f, 200.0f, 0.0f};
	
	private final FloatBuffer vertexBuffer;
	private FloatBuffer spareBuffer = null;
	
	private final float[] texCoords = {	0.0f, 1.0f,//bottom left
										0.0f, 0.0f,//top left
										1.0f, 1.0f,//bottom right  
										1.0f, 0.0f}; //top right
	private final float[] flippedTexCoords = {0.0f, 1.0f,
												0.0f, 0.0f,
												1.0f, 1.0f,
												1.0f, 0.0f};

	private FloatBuffer texCoordBuffer;

	
	private final int[] textureId = new int[1];
	
	private boolean flipped=false;
	private boolean noAlpha = false;
		
	private int textureWidth = 0;
	private int textureHeight = 0;

	
	public TexturedQuad() {
		// A direct buffer in native byte order lets GL read the floats; at 4 bytes per float this
		// is 48 bytes for the 12 values.
		ByteBuffer byteBuffer = ByteBuffer.allocateDirect(vertices.length * 4);
		byteBuffer.order(ByteOrder.nativeOrder());
		vertexBuffer = byteBuffer.asFloatBuffer();
		vertexBuffer.put(vertices);
		vertexBuffer.position(0);
	}
	
	protected void rotate(GL10 gl, float foAngleDegrees, float fxPivot, float fyPivot)
	{
		if (foAngleDegrees!=0) {
			// Translating to the pivot, rotating about z and translating back turns the quad about
			// the pivot instead of the origin; a zero angle skips all three calls.
			gl.glTranslatef(fxPivot, fyPivot, 0.0f);
			gl.glRotatef(foAngleDegrees, 0, 0.0f, 1.0f);
			gl.glTranslatef(-fxPivot, -fyPivot, 0.0f);
		}
	}

	public void draw(GL10 gl, float rotation, float zoom, float x, float y, float newWidth, float newHeight, int alpha, int tintColor) {
		// The strip order is bottom-left (x, y+h), top-left (x, y), bottom-right (x+w, y+h),
		// top-right (x+w, y), matching texCoords; with x=10, y=20, w=100, h=50 the first corner is
		// (10, 70).
		this.vertices[0] = x;
		this.vertices[1] = y+newHeight;
		this.vertices[3] = x;
		this.vertices[4] = y;
		this.vertices[6] = x+newWidth;
		this.vertices[7] = y+newHeight;
		this.vertices[9] = x+newWidth;
		this.vertices[10] = y;
		
		if (this.flipped) {
			this.vertices[1] = y;
			this.vertices[7] = y;
			this.vertices[4] = y+newHeight;
			this.vertices[10] = y+newHeight;
		}
		
		vertexBuffer.position(0);
		vertexBuffer.put(vertices);
		vertexBuffer.position(0);

		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId[0]);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
						
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);
		
		{
			gl.glPushMatrix();
			// Loading the identity discards whatever modelview transform the caller set, so only
			// the rotation applies, and the pop restores the caller's matrix.
			gl.glLoadIdentity();
			rotate(gl, rotation, x+newWidth/2.f, y+newHeight*zoom);
			int newAlpha = noAlpha==true ? 0 : alpha;
			gl.glColor4f(((float)Color.red(tintColor))/255.f, ((float)Color.green(tintColor))/255.f, ((float)Color.blue(tintColor))/255.f, ((float)newAlpha)/255.f);
			gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, vertices.length / 3);
			
			gl.glMatrixMode(GL10.GL_MODELVIEW);
			gl.glPopMatrix();
			gl.glColor4f(1, 1, 1, 1);
		}
		
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
	}
	
	public void setTexture(GL10 gl, Texture texture) {
		if (texture == null ) {
			WallpaperUtils.logDebug("TextureSquare: texture is NULL!");
			return;
		} else {
			noAlpha = texture.premultiplied;
		}
		
		// remember the texture id for drawing
		textureId[0] = texture.textureId;
		
		textureWidth = texture.requestedWidth;
		textureHeight = texture.requestedHeight;
		// Ratios of requested size to uploaded size select a sub-rectangle of the texture; a
		// 480-wide request on a 512-wide texture gives px = 0.9375.
		float py = (float) textureHeight / (float) texture.height;
		float px = (float) textureWidth / (float) texture.width;

		
		texCoords[4] = px;//bottom right
		texCoords[6] = px;//top right
		if (!this.flipped) {

			texCoords[1] = py;//bottom left
			texCoords[5] = py;//bottom right

		} else {

			texCoords[3] = 1.f-py;//top left
			texCoords[7] = 1.f-py;//top right

		}
		
		ByteBuffer b= ByteBuffer.allocateDirect(texCoords.length * 4);
		b.order(ByteOrder.nativeOrder());
		
		texCoordBuffer = b.asFloatBuffer();
		texCoordBuffer.put(texCoords);
		texCoordBuffer.position(0);
	}
}
