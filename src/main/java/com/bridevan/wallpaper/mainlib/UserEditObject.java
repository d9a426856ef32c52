package com.bridevan.wallpaper.mainlib;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One kind of object the user can place in the editor. The bitmap and the numbers travel to the
 * editor in a Parcel; the texture stays with the renderer.
 */
public class UserEditObject implements Parcelable {
	public static final Parcelable.Creator CREATOR = new UserEditObjectCreator();

	public Texture texture = null;
	public Bitmap bitmap = null;
	public boolean perspective = false;
	public float scale = 1.0f;
	public int duration = 1000;
	public float tiltCenter = 0;
	public float tiltSpread = 0;
	public float pivotY = 1.0f;
	public boolean locked = false;
	public float depth = 0;
	/** -1 means no tint. */
	public int tintColor = -1;
	public float textureOffsetX = 0;
	public float textureOffsetY = 0;
	/** The two colours a placed object's tint is picked between; -1 for both means none. */
	public int colorTo = -1;
	public int colorFrom = -1;
	public boolean visible = true;

	public UserEditObject() {
	}

	/**
	 * Fields must be read in exactly the order writeToParcel writes them; any change shifts every
	 * field after it.
	 */
	UserEditObject(Parcel in) {
		bitmap = (Bitmap) in.readParcelable(Bitmap.class.getClassLoader());
		// This must be the length that was written, three, or the read fails.
		boolean[] flags = new boolean[3];
		in.readBooleanArray(flags);
		perspective = flags[0];
		locked = flags[1];
		visible = flags[2];
		scale = in.readFloat();
		duration = in.readInt();
		tiltCenter = in.readFloat();
		tiltSpread = in.readFloat();
		pivotY = in.readFloat();
		depth = in.readFloat();
		tintColor = in.readInt();
		textureOffsetX = in.readFloat();
		textureOffsetY = in.readFloat();
		colorTo = in.readInt();
		colorFrom = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// The texture is not written, so an object rebuilt from a Parcel has a null texture.
		out.writeParcelable(bitmap, flags);
		// The flags travel as one array, in the order perspective, locked, visible.
		out.writeBooleanArray(new boolean[] { perspective, locked, visible });
		out.writeFloat(scale);
		out.writeInt(duration);
		out.writeFloat(tiltCenter);
		out.writeFloat(tiltSpread);
		out.writeFloat(pivotY);
		out.writeFloat(depth);
		out.writeInt(tintColor);
		out.writeFloat(textureOffsetX);
		out.writeFloat(textureOffsetY);
		out.writeInt(colorTo);
		out.writeInt(colorFrom);
	}
}
