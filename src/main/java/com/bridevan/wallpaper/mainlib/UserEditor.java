/*
 * Lets the user place, drag and delete sprites in the wallpaper scene by touch and stores them in
 * SharedPreferences. onTouchEvent routes each touch by objectIndex to createObject, dragObject or
 * removal; every sprite is kept in the objects list and registered with the host as a drawable.
 * Each sprite is packed into one int of four bytes: x, y, an unused byte, and its user-object
 * index plus one. saveObjects writes these ints under numbered keys, and loadObjects rebuilds
 * sprites from an alternative string, the built-in default string or those keys.
 */
package com.bridevan.wallpaper.mainlib;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.view.MotionEvent;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class UserEditor implements TouchListener {
	private SharedPreferences prefs;
	private GL10 gl;
	private WallpaperRenderer host;
	private ArrayList objects = new ArrayList();
	private ArrayList userObjects;
	private long lastTouchTime = 0;
	private Texture defaultTexture = null;
	private int color = Color.WHITE;
	private FlickerSprite selected = null;
	// set whenever the objects change and they need to be saved
	private boolean modified = false;
	private Point touchOffset = new Point(0, 0);
	private final float minScale = 0.05f;
	// additional value range accepted by data version 1
	private final float maxScale = 0.2f;
	
	
	public UserEditor(GL10 gl, WallpaperRenderer host, ArrayList userObjects, SharedPreferences prefs, int color) {
		this.gl = gl;
		this.host = host;
		this.userObjects = userObjects;
		this.prefs = prefs;
		this.color = color;
		this.defaultTexture = host.defaultTexture;
	}
	
	private byte encodeComponent(float value) {
		// Maps a relative position to 0..255 as (value + 0.05) / 1.25 * 255, truncated, so 0.5
		// gives 112; values above 1.2 exceed 255 and wrap in the byte cast, and results over 127
		// become negative bytes that readers undo with & 0xFF.
		int bvalue = (int)(((value + minScale) / 1.25f) * 255.f);
		return (byte)bvalue;
	}
	
	private float decodeComponent(int value, int version) {
		float result;
		// Version 1 uses a scale of 1.25, the inverse of encodeComponent: 112 gives 1.25 * 112 /
		// 255 - 0.05 ≈ 0.499. Version 0 uses 1.1, so the same byte decodes to about 0.433.
		result = ((version == 0 ? minScale : maxScale) + (1.0f + minScale)) * (value/255.0f) - minScale;

		return result;
	}
	
	protected float getDefaultZ(float x, float y) {
		return -1.3f;
	}
	
	private static final int DATA_VERSION = 1;
	private static final String BASE64_VCHAR = new String("1v");

	private static final String encodeInt(int value) {
		StringBuffer buffer = new StringBuffer(6);
		char c;
		
		for (int i = 0; i  < 6; i++) {
			// Writes six 6-bit digits, least significant first, over 0-9, a-z, A-Z, '-' and '_';
			// 36 bits cover all 32, and for negative values the arithmetic shift fills the last
			// digit with sign bits. The value 1 encodes as "100000".
			int v = (value >> (i * 6)) & 63;
			
			if (v<10) {
				c = (char)('0' + v);
				buffer.append(c);
				
			} else if (v<36) {
				c = (char)('a' + v - 10);
				buffer.append(c);
				
			} else if (v<62) {
				c = (char)('A' + v - 36);
				buffer.append(c);
				
			} else if (v==62) {
				c = '-'; 
				buffer.append(c);
				
			} else if (v==63) {
				c = '_';				
				buffer.append(c);
				
			}
		}
		
		return buffer.toString();
	}
	
	private static final int decodeBase64Int(String str) {
		int value = 0;
		
		for (int i = 0; i  < 6; i++) {
			// Positions past the end of the string default to '0', and characters outside the
			// alphabet count as 0, so short or malformed groups still decode; shifting the sixth
			// digit by 30 keeps only its low two bits.
			int v = 0x30;
			
			if (str.length() > i) {
				v = str.charAt(i);
			} 
			
			if (v >= '0' && v <= '9') {
				v-='0';
			} else if (v >= 'a' && v <= 'z') {
				v-='a';
				v+=10;
			} else if (v >= 'A' && v <= 'Z') {
				v-='A';
				v+=36;
			} else if (v == '-') {
				v=62;
			} else if (v == '_') {
				v=63;
			} else {
				v=0;
			}
			
			value |= v<<(i * 6);
		}
		
		return value;
	}

	
	private static final Integer[] decodeIntegers(String str) {
		ArrayList array = new ArrayList();
		
		// Each call gets the whole remaining tail, but decodeBase64Int reads only its first six
		// characters; a trailing partial group is zero-padded.
		for (int i = 0; i < str.length(); i+=6) {
			array.add(decodeBase64Int(str.substring(i)));
		}
		
		return (Integer[])array.toArray(new Integer[array.size()]);
	}
	
	
	public static String encodeList(ArrayList list) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(BASE64_VCHAR);

		for (Integer index : (ArrayList<Integer>) list) {
			buffer.append(encodeInt(index));
		}
		
		return buffer.toString();
	}
	
	// returns the version number of the data string if successful,
	// -1 if the version cannot be read,
	// -2 if the string is missing or too short
	private final int parseVersion(String str) {
		int version = -1;
		
		// A string no longer than the prefix counts as missing; otherwise the character at the
		// prefix's last position must match before the characters in front of it are parsed as the
		// version.
		if (str != null && str.length() > BASE64_VCHAR.length()) {
			boolean isv = str.charAt(BASE64_VCHAR.length()-1) == BASE64_VCHAR.charAt(BASE64_VCHAR.length()-1);
			
			if (isv) {
				try {
					version = Integer.parseInt(str.substring(0, BASE64_VCHAR.length()-1));
				} catch (NumberFormatException ex) {
					version = -1;
				}
			}
		} else {
			return -2;
		}
		
		return version;
	}
	
	private void applyDecodedInt(int newData, int version) {
		ByteBuffer buffer = ByteBuffer.allocate(4);
		buffer.putInt(newData);
		buffer.rewind();
		// Bytes come back big-endian in the order saveObjects puts them; a stored index byte of 0
		// becomes -1, which makes createObject use the default texture.
		float newSize = decodeComponent(buffer.get() & 0xFF, version);
		float newSizeY = decodeComponent(buffer.get() & 0xFF, version);
		int oldPosZ = buffer.get() & 0xFF;
		int newPosZ = (buffer.get() & 0xFF) - 1;
		
		createObject(newSize, newSizeY, newPosZ);
	}
	
	public static ArrayList readPrefs(SharedPreferences prefs) {
		// Returns the packed ints without creating sprites, skipping zeros; null preferences give
		// an empty list. Without a saved count the default string is decoded, and the numbered-key
		// loop then does not run.
		ArrayList list = new ArrayList();
		int count = -1;
		
		String stringData = "";
		if (prefs != null) {
			count = prefs.getInt("userDefinedGfxDataNum", -1);
			if (count < 0) {
				stringData = AppConfig.instance.getExtraKey();
				
				for (Integer newData : decodeIntegers(stringData.substring(BASE64_VCHAR.length()))) {
					if (newData != 0) {
						list.add(newData);
					}
				}
			}

			for (int i = 0; i  < count; i++) {
				int newData = prefs.getInt("userDefinedGfxData" + String.valueOf(i), 0);
				if (newData != 0) {
					list.add(newData);
				}
			}
		}
		
		return list;
	}
	
	private void loadStringData(String stringData) {
		clearObjects();
		if (prefs != null) {
			StringBuffer analytics = new StringBuffer("");
			int version = this.parseVersion(stringData);
			
			// A version of -2 shows no message, and only versions of 0 or more are decoded, so
			// missing or unreadable data leaves the scene empty after clearObjects.
			if (version == -1 || version > DATA_VERSION) {
				WallpaperUtils.showInfoMessage(host.context, host.context.getString(StringIds.wrong_version_useredit), "", true);
				analytics.append("wrong_version_");
			} else {
				analytics.append("use_");
			}
				
			if (version >= 0) {
				String newStringData = stringData.substring(BASE64_VCHAR.length());
				Integer[] values = decodeIntegers(newStringData);
				
				for (Integer newData : values) {
					if (newData != 0) {
						applyDecodedInt(newData, version);
					}
				}
			}
			
			// createObject sets modified for every rebuilt sprite; clearing it here keeps a plain
			// load from counting as an unsaved change.
			modified = false;
			
			analytics.append("data");
			AnalyticsTracker.trackSafely("Editor", "loadStringData" + (AppConfig.instance.isFreeVersion() ? "_free" : "_full"), analytics.toString(), objects.size());

		}
	}

	public static String encodePrefs(SharedPreferences prefs) {
		ArrayList list = readPrefs(prefs);
		return encodeList(list);
	}
	
	private FlickerSprite findObjectAt(float x, float y, float hitDistance) {
		FlickerSprite s = null;
		
		synchronized (objects) {
			// Walking from the newest sprite backwards makes the most recently added hit win; the
			// hit distance is negated before it reaches containsPoint.
			for (int i = objects.size() - 1; i >= 0; i--) {
				s = (FlickerSprite)objects.get(i);
				if (s.containsPoint(x, y, -hitDistance, -hitDistance, -hitDistance, -hitDistance)) {
					return s;
				}
			}
		}
		
		return null;
	}
	
	private FlickerSprite findObject(float x, float y) {
		return this.findObjectAt(x, y, 0.3f);
	}
	
	private FlickerSprite findClosestObject(float x, float y) {
		FlickerSprite s = null, rs = null;
		float distVal = 0, rDistVal = -1.f;
		
		synchronized (objects) {
			for (int i = objects.size() - 1; i >= 0; i--) {
				s = (FlickerSprite)objects.get(i);
				// The value -1 marks that no candidate exists yet, so the first sprite checked is
				// taken; the strict comparison keeps the later-added sprite on a tie. An empty
				// list returns null.
				distVal = s.distanceTo(0.5f, 0.25f, x, y);
				if ( distVal < rDistVal || rDistVal < 0.f) {
					rDistVal = distVal;
					rs = s;
				}
			}
		}
		
		return rs;
	}
	
	protected FlickerSprite createObject(float xRel, float yRel, int objectIndex) {
		float defaultZ = getDefaultZ(xRel, yRel);
		
		UserEditObject data = null;
		
		// Indices outside userObjects, -1 included, leave data null and give the default sprite;
		// if the default texture is also null, nothing is created and null is returned.
		if (objectIndex >= 0 && userObjects != null && userObjects.size() > objectIndex) {
			data = (UserEditObject)userObjects.get(objectIndex);
		}
		
		Texture texture = data != null ? data.texture : defaultTexture;

		FlickerSprite s = null;
		
		if (data == null && texture != null) {
			s = new RandomAlphaSprite(this, gl, 
								2343, texture, 
								0.0475f, 
								xRel, yRel, 
								-2.0f, 4.0f,
								false, -1.3f, false);
			
			s.setBlendAmount(0.f);
			s.setDepth(defaultZ);
			synchronized (objects) {
				modified = true;
				objects.add(s);
				host.addDrawable(s, true);
			}
		} else if (data != null) {
			// The count limit is checked only for sprites that have user-object data.
			if (objects.size() >= AppConfig.instance.getBitmapSize()) {
				WallpaperUtils.showInfoMessage(host.context, host.context.getString(StringIds.too_many_user_objects), "", true);
				s = null;
			} else {
				s = new UserEditableSprite(this, gl, 
									data.duration, texture, 
									data.scale, 
									xRel, yRel, data.tiltCenter, data.tiltSpread, 
									false, data.pivotY, data.perspective, data);
				if (data.tintColor != -1) {
					s.setBlendAmount(0.f);
					s.setDepth(defaultZ);
				} else {
					s.resetScale();
				}
				if (data.locked) {
					s.setDepth(data.depth);
					s.highlighted = true;
				}
				s.setTextureOffsetX(data.textureOffsetX);
				s.setTextureOffsetY(data.textureOffsetY);
				
				if (data.colorTo != -1 || data.colorFrom != -1) {
					// pick a random color between the two range colors
					double randZeroToOne = Math.random();
					// The colour is interpolated one channel at a time, using the same random
					// factor, between colorFrom and colorTo.
					int red = (int)(Color.red(data.colorFrom) + (Color.red(data.colorTo) - Color.red(data.colorFrom)) * randZeroToOne);
					int green = (int)(Color.green(data.colorFrom) + (Color.green(data.colorTo) - Color.green(data.colorFrom)) * randZeroToOne);
					double blueBase = Color.blue(data.colorFrom);
					s.setColorFrom(Color.rgb(red, green, (int)(randZeroToOne * (Color.blue(data.colorTo) - Color.blue(data.colorFrom)) + blueBase)));
				}
				// The object index becomes the z order so that saveObjects can write it back as
				// the fourth byte.
				s.setZOrder(objectIndex);
				synchronized (objects) {
					modified = true;
					objects.add(s);
					host.addDrawable(s, true);
				}
			}
		}
		
		return s;
	}

	@Override
	public void clearObjects() {
		synchronized (objects) { 
			// modified is set only when a sprite is removed, so clearing an empty list leaves the
			// flag unchanged.
			for ( Object o : objects ) {
				if (o != null) {
					modified = true;
					host.removeDrawable((DrawObject)o);
				}
			}
			
			objects.clear();
		}
	}

	@Override
	public void onTouch(MotionEvent event) 
	{
		onTouchEvent(event, -1, true);
	}

	@Override
	public void onTouchEvent(MotionEvent event, int objectIndex, boolean confirm) {		

		// Touches are ignored until the scene has a height, because positions are divided by it
		// below.
		if (event == null || host.getSceneHeight() <= 0) {
			return;
		}

		float xVal = event.getRawX();
		float yVal = event.getRawY();
		int touchAction = event.getAction();
		boolean confirmObject = confirm;
		
		if (touchAction==MotionEvent.ACTION_DOWN) {
			touchOffset.set(0, 0);
			
			// ACTION_DOWN never places or removes anything; in move mode it selects the sprite
			// nearest the finger and stores the finger's distance from that sprite's screen
			// anchor.
			if (userObjects != null && objectIndex == userObjects.size()) {
				FlickerSprite object = findClosestObject(xVal, yVal);
				if (object != null) {
					synchronized (objects) { 
						modified = true;
						selected = object;
						
						float xbase = selected.getPositionX();
						float ybase = selected.getPositionY();
										
						int gl_scene_width = host.getSceneWidth();
						if (gl_scene_width < 0) {
							gl_scene_width = host.getViewWidth();
						}
						int gl_scene_height = host.getSceneHeight();
						if (gl_scene_height < 0) {
							gl_scene_height = host.getViewHeight();
						}
						
						// With scene height 1000, ybase 0.4 and a touch at y 500 the offset is 500
						// - 1000 * 0.45 = 50; later events subtract it, and the 0.05 matches the
						// one dragObject subtracts, so the sprite keeps its grab point.
						yVal = (yVal - gl_scene_height * (0.05f + ybase));
						xVal = (xVal - (gl_scene_width * xbase - host.getScrollOffset()));
						touchOffset.set((int)xVal, (int)yVal);
					}
				}
			}
			
			return;
		} else {
			xVal = xVal - touchOffset.x;
			yVal = yVal - touchOffset.y;
		}
		
		// Scroll 300, x 200 and width 1000 give xRel 0.5. Next, objectIndex picks the mode:
		// size()+1 deletes the sprite under the finger, size() drags the selection, a valid index
		// places a sprite of that kind, and anything else creates or deletes default sprites.
		float xRel = (host.getScrollOffset() + xVal) / host.getSceneWidth();
		float yRel = yVal / host.getSceneHeight();
		
		// special object
		if (userObjects != null && objectIndex == userObjects.size()+1) {
			// delete the object
			FlickerSprite object = findObjectAt(xVal, yVal, -0.2f);
			
			if (object != null) {
				synchronized (objects) { 
					modified = true;
					objects.remove(object);
					host.removeDrawable(object);
				}
			}
		// special object
		} else if (userObjects != null && objectIndex == userObjects.size()) { 
			// move the object
			if (selected != null) {
				dragObject(confirmObject, touchAction, xRel, yRel);
				modified = true;
			}
			
			return;
		} else {
			
			UserEditObject data = null;
			if (objectIndex >= 0 && userObjects.size() > objectIndex) {
				data = (UserEditObject)userObjects.get(objectIndex);
			}
					
			if (data != null) { // place and drag a new object
				if (data.visible) {
					// Only one sprite is created per gesture, on the first MOVE or UP while
					// nothing is selected; dragObject clears the selection on UP.
					if (selected == null) {
						selected = createObject(xRel, yRel, objectIndex);
					}
					
					dragObject(confirmObject, touchAction, xRel, yRel);
				}
			// create/delete objects
			} else {
				long eventTime = System.currentTimeMillis();
				// Events within 100 ms of the last handled one are ignored. Moves skip the hit
				// test, so a drag keeps adding default sprites, while a tap on an existing sprite
				// deletes it.
				if (eventTime - lastTouchTime >= 100) {
					FlickerSprite object = null;
					
					if (touchAction!=MotionEvent.ACTION_MOVE) {
						// tapping an existing object deletes it
						object = findObject(xVal, yVal);
					}
					
					if (object != null)
					{
						synchronized (objects) { 
							modified = true;
							objects.remove(object);
							host.removeDrawable(object);
							lastTouchTime = eventTime;
						}	
					} else
					{
						lastTouchTime = eventTime;
						createObject(xRel, yRel, objectIndex);
						if (AppConfig.instance.isAdSupported()== true) {
							WallpaperUtils.logDebug("touch xRel: " + xRel + " touch yRel: " + yRel);
						}
					}
				}			
			}
		}
	}
	
	@Override
	public void resetObjects(boolean loadDefaults) {
		// With loadDefaults the scene is rebuilt from the built-in default string; otherwise it is
		// emptied.
		if (!loadDefaults) {
			clearObjects();
		} else {
			loadStringData(AppConfig.instance.getExtraKey());
		}
	}
	
	protected void dragObject(boolean confirmObject, int touchAction, float xRel, float yRel) {
		if ( selected != null ) {
			// Position changes need confirmation and a MOVE or UP; y is lowered by 0.05 to match
			// the offset used at touch-down.
			if (((touchAction == MotionEvent.ACTION_MOVE)||(touchAction == MotionEvent.ACTION_UP))&&(confirmObject))  {
				selected.setPosition( xRel,  yRel - 0.05f,  selected.getClampedSize(),  selected.sizeScale);
				if (!selected.highlighted) 
					selected.resetScale();
				selected.setMaxSize(0.88f);
				host.requestRedraw();
			}
			
			if (touchAction == MotionEvent.ACTION_UP) {
				boolean deleteObject = false;
				
				// On release the sprite is removed if its size at the view height is under 0.012
				// or the gesture was not confirmed; either way the selection ends.
				if (selected.getSizeAt(host.viewHeight) < 0.012f) {
					// Prevent them from creating super small objects
					deleteObject = true;
				} else {
					deleteObject = !confirmObject;
				}
				
				if (deleteObject) {
					objects.remove(selected);
					host.removeDrawable(selected);
				}
				
				selected = null;
			}
		}
	}
	
	/** Return a tint color to use, by applying the sprite colors **/
	protected int tintColor(float x, float y)
	{
		// Calculate the triangle wave
		x = (x + y) % 1.0f;
		// Folds x + y into a triangle wave over 0..1 and curves it with the 0.6 power; for x + y =
		// 0.25 the wave is 0.5 and the factor is about 0.66.
		x = Math.abs(x * 2.0f - 1.0f);
		x = (float)Math.pow(x, 0.6);

		// Add color
		int red = Color.red(this.color);
		int grn = Color.green(this.color);
		int blu = Color.blue(this.color);

		// Each channel moves that fraction toward 255, so red 100 becomes 100 + (int)(0.66 * 155)
		// = 202.
		red += (int)(x * (255 - red));
		grn += (int)(x * (255 - grn));
		blu += (int)(x * (255 - blu));

		// Return color
		return Color.rgb(red, grn, blu);
	}

	@Override
	public void loadObjects() {
		clearObjects();
		if (prefs != null) {
			StringBuffer analytics = new StringBuffer("");
			String stringData = "";
			int version = -1;
			int count = prefs.getInt("userDefinedGfxDataNum", -1);
			
			stringData = prefs.getString("alternative_img_data1", "");
			version = parseVersion(stringData);
			
			if (version == -1 || version > DATA_VERSION) {
				WallpaperUtils.showInfoMessage(host.context, host.context.getString(StringIds.wrong_version_useredit), "", true);
				analytics.append("wrong_version_");
			} else {
				analytics.append("use_alt_");
			}
			
			// Source order: first the alternative string if it parses to a version of 0 or more,
			// then the built-in default string as version 1 if no count was saved, and otherwise
			// the numbered int keys read with the saved version, default 0.
			if (version < 0) { 
				if (count < 0) {
					stringData = AppConfig.instance.getExtraKey();
					version = 1; // current version
					analytics.append("use_default_");
				} else {
					version = prefs.getInt("userDefinedGfxDataVersion", 0);
					stringData = null;
					analytics.append("use_prefs_");
				}
			}
			
			if (stringData != null) {
				if (stringData.length() > 0) {
					stringData = stringData.substring(BASE64_VCHAR.length());
					Integer[] values = decodeIntegers(stringData);
					
					for (Integer newData : values) {
						if (newData != 0) {
							applyDecodedInt(newData, version);
						}
					}
				}
			} else {
				for (int i = 0; i  < count; i++) {
					int newData = prefs.getInt("userDefinedGfxData" + String.valueOf(i), 0);
					if (newData != 0) {
						applyDecodedInt(newData, version);
					}
				}
			}

			modified = false;
			
			analytics.append("data");
			AnalyticsTracker.trackSafely("Editor", "init" + (AppConfig.instance.isFreeVersion() ? "_free" : "_full"), analytics.toString(), objects.size());
		}
	}

	@Override
	public void saveObjects() {
		if (prefs != null) {		
			synchronized (objects) { 
				AnalyticsTracker.trackSafely("Editor", "close" + (AppConfig.instance.isFreeVersion() ? "_free" : "_full"), modified ? "save" : "nosave", objects.size());

				if (modified) {
					SharedPreferences.Editor editor = prefs.edit()
							.putInt("userDefinedGfxDataNum", objects.size())
							.putInt("userDefinedGfxDataVersion", DATA_VERSION);
					
					StringBuffer buffer = new StringBuffer();
					buffer.append(BASE64_VCHAR);
											
					int i = 0;
					for (FlickerSprite d : (ArrayList<FlickerSprite>) objects ) {
						ByteBuffer buff = ByteBuffer.allocate(4);
						// Negative z orders are stored as 1 and load back as index 0; a z order of
						// 255 or more wraps in the byte cast.
						buff.put(encodeComponent(d.getPositionX()));
						buff.put(encodeComponent(d.getPositionY()));
						buff.put((byte)0);// old pos x is no longer used.
						
						int posZ = d.getZOrder();
						if (posZ < 0) {
							posZ = 1;
						} else {
							posZ++;
						}
						buff.put((byte)posZ);
						int newData = buff.getInt(0);
						editor.putInt("userDefinedGfxData" + String.valueOf(i), newData);
						// The encoded string is built only for the debug log; the ints themselves
						// are stored under the numbered keys.
						buffer.append(encodeInt(newData));
						i++;
					}
					
					editor.commit();
					
					WallpaperUtils.logDebug(buffer.toString());
					
					// After a save, the preferences take priority over the alternative string,
					// which is removed so that loadObjects does not prefer it.
					prefs.edit().remove("alternative_img_data1").commit();
					modified = false;
				}
			}
		}
	}

	@Override
	public void revertObjects() {
		// Reverting reloads from preferences, dropping any changes made since the last save.
		loadObjects();
	}
}
