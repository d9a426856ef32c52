/*
 * Stand-in for the device's GPU driver under Robolectric (the host has none): a GL10/GL11 that
 * gives out texture names and keeps count of what is drawn, and where. No pixel is rendered.
 */
package standin;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

public final class StandInGl {
	/** Counts since the last reset. */
	public static int texturesGenerated, frames, quads, quadsLastFrame;
	/** The alpha (0..1) of the colour set for the last quad drawn. */
	public static float lastDrawAlpha;
	private static float colorAlpha = 1;
	private static int quadsThisFrame;
	private static int boundTexture;
	/** Texture names that were bound while a quad was drawn. */
	public static final Set<Integer> texturesDrawn = new HashSet<Integer>();
	/** The texture of each quad of the last frame shown, in the order drawn. */
	public static volatile List<Integer> lastFrame = new ArrayList<Integer>();
	private static List<Integer> thisFrame = new ArrayList<Integer>();
	/** Where each texture's last quad was drawn: left, top, right and bottom, in pixels. */
	public static final Map<Integer, float[]> lastPlace = new ConcurrentHashMap<Integer, float[]>();
	private static FloatBuffer vertices;

	private StandInGl() {
	}

	public static synchronized void reset() {
		texturesGenerated = frames = quads = quadsLastFrame = quadsThisFrame = 0;
		texturesDrawn.clear();
	}

	static synchronized void frameShown() {
		frames++;
		quadsLastFrame = quadsThisFrame;
		quadsThisFrame = 0;
		lastFrame = thisFrame;
		thisFrame = new ArrayList<Integer>();
	}

	public static final GL10 GL = (GL10) Proxy.newProxyInstance(StandInGl.class.getClassLoader(),
			new Class<?>[] { GL10.class, GL11.class, GL11Ext.class }, new InvocationHandler() {
				public Object invoke(Object proxy, Method method, Object[] args) {
					synchronized (StandInGl.class) {
						String name = method.getName();
						if (name.equals("glGenTextures")) {
							int[] names = (int[]) args[1];
							for (int i = 0; i < (Integer) args[0]; i++) {
								names[(Integer) args[2] + i] = ++texturesGenerated;
							}
						} else if (name.equals("glBindTexture")) {
							boundTexture = (Integer) args[1];
						} else if (name.equals("glColor4f")) {
							colorAlpha = (Float) args[3];
						} else if (name.equals("glVertexPointer")) {
							vertices = (FloatBuffer) args[3];
						} else if (name.equals("glDrawArrays")) {
							// A quad's strip: bottom-left, top-left, bottom-right, top-right.
							lastPlace.put(boundTexture, new float[] { vertices.get(0), Math.min(vertices.get(1), vertices.get(4)),
									vertices.get(6), Math.max(vertices.get(1), vertices.get(4)) });
							lastDrawAlpha = colorAlpha;
							quads++;
							quadsThisFrame++;
							texturesDrawn.add(boundTexture);
							thisFrame.add(boundTexture);
						}
						// Every other call keeps no state and returns false, 0 or null. A query
						// such as glGetIntegerv therefore leaves its array unfilled, unlike a real
						// driver.
						Class<?> type = method.getReturnType();
						return type == boolean.class ? Boolean.FALSE : type == int.class ? Integer.valueOf(0) : null;
					}
				}
			});
}
