/*
 * Rebuilds UserEditObject instances from a Parcel; the untyped createFromParcel and newArray pass
 * through to the typed methods.
 */
package com.bridevan.wallpaper.mainlib;

import android.os.Parcel;
import android.os.Parcelable;

class UserEditObjectCreator implements Parcelable.Creator
{
	public UserEditObject createUserEditObject(Parcel in)
	{
		return new UserEditObject(in);
	}

	public UserEditObject[] newUserEditObjectArray(int size)
	{
		return new UserEditObject[size];
	}

	public Object createFromParcel(Parcel in)
	{
		return createUserEditObject(in);
	}

	public Object[] newArray(int size)
	{
		return newUserEditObjectArray(size);
	}
}
