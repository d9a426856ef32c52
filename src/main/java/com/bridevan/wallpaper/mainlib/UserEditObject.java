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
	public boolean mirrored = false;
	public float scale = 1.0f;
	public int duration = 1000;
	public float offsetX = 0;
	public float offsetY = 0;
	public float alpha = 1.0f;
	public boolean locked = false;
	public float rotation = 0;
	/** -1 means no tint. */
	public int tintColor = -1;
	public float spacingX = 0;
	public float spacingY = 0;
	/** The two colours a placed object's tint is picked between; -1 for both means none. */
	public int colorTo = -1;
	public int colorFrom = -1;
	public boolean visible = true;

	public UserEditObject() {
	}

	UserEditObject(Parcel in) {
		bitmap = (Bitmap) in.readParcelable(Bitmap.class.getClassLoader());
		boolean[] flags = new boolean[3];
		in.readBooleanArray(flags);
		mirrored = flags[0];
		locked = flags[1];
		visible = flags[2];
		scale = in.readFloat();
		duration = in.readInt();
		offsetX = in.readFloat();
		offsetY = in.readFloat();
		alpha = in.readFloat();
		rotation = in.readFloat();
		tintColor = in.readInt();
		spacingX = in.readFloat();
		spacingY = in.readFloat();
		colorTo = in.readInt();
		colorFrom = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeParcelable(bitmap, flags);
		out.writeBooleanArray(new boolean[] { mirrored, locked, visible });
		out.writeFloat(scale);
		out.writeInt(duration);
		out.writeFloat(offsetX);
		out.writeFloat(offsetY);
		out.writeFloat(alpha);
		out.writeFloat(rotation);
		out.writeInt(tintColor);
		out.writeFloat(spacingX);
		out.writeFloat(spacingY);
		out.writeInt(colorTo);
		out.writeInt(colorFrom);
	}
}
