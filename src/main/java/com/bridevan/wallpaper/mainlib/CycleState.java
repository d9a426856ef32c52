/*
 * Holds one reading of the sun cycle, a type code and a value, both -1 until
 * SunCycleController.getCycleState fills them in.
 */
package com.bridevan.wallpaper.mainlib;

public class CycleState
{

	public static final int NIGHT = 3;
	public static final int DAY = 4;
	public static final int FADING_IN = 1;
	public static final int FADING_OUT = 2;
	int type;
	float value;
	public int getType(){
		return type;
	}
	
	public float getValue(){
		return value;
	}
	
	final SunCycleController owner;
	CycleState(SunCycleController owner)
	{
		type=-1;
		value=-1;
		this.owner=owner;
	}
}
