package de.norlerix.livewallpaper.cowland;

import android.graphics.Color;

import com.bridevan.wallpaper.mainlib.AppConfig;
import com.bridevan.wallpaper.mainlib.Particle;
import com.bridevan.wallpaper.mainlib.Texture;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

/**
 * Particle that scrolls a texture sideways and draws it twice so the layer wraps without a gap.
 * The scene uses it for cloud layers.
 */
public class TwinkleSprite extends Particle
{

    public TwinkleSprite(GL10 gl10, int i, Texture texture, float f, float f1, float f2, float f3, boolean flag)
    {
        // The super argument order differs from this constructor: f is passed fourth and i last.
        super(gl10, texture, 0.0F, f1, f2, f, i);
        twinkleMaxDelay = 0;
        twinkleRate = f3;
        phaseY = f1;
        twinkleMaxDelay = -1;
        twinkleFade = false;
        fadeIn = true;
        doCycle = true;
        fadeTwinkle = flag;
    }

    @Override
    public void draw(int viewWidth, int viewHeight, int scrollOffset, int sceneWidth, int sceneHeight)
    {
        if(texture == null || renderer == null)
        {
            return;
        } else
        {
            
            // Cycle length follows speedFactor; 2.0 halves the time for one scroll.
            cycleDuration = (int)((float)baseDuration / speedFactor);
            drawTwinkleLayers(viewWidth, viewHeight, scrollOffset, sceneWidth, sceneHeight);
            return;
        }
    }

    /**
     * Inactive sprites skip their next frame and report not visible.
     */
    public boolean refreshVisibility()
    {
        boolean flag = true;
        if(!active)
        {
            skipFrame = true;
            flag = false;
        }
        return flag;
    }

    @Override
    protected boolean restartCycle(boolean newFrame)
    {
        boolean flag = super.restartCycle(newFrame);
        
        // The first restart only marks the sprite initialized; later restarts take their result
        // from refreshVisibility.
        if(!initialized)
        {
            initialized = true;
        } else
        {
            flag = refreshVisibility();
        }
        lastAlpha = -1F;
        lastScale = -1F;
        twinkleColor = -1;
        if(twinkleFade)
        {
            phase = random.nextFloat();
            twinkleRate = random.nextFloat();
            // Math.abs of Integer.MIN_VALUE stays negative, so the delay can come out negative; a
            // zero cycleDuration would throw.
            twinkleMaxDelay = Math.abs(random.nextInt()) % cycleDuration;
            if(useTwinkleColor)
            {
                // Green falls in 215..255 and blue in green plus 0..19, capped at 255.
                float f = 215 + Math.abs(random.nextInt()) % 41;
                float f1 = f + Math.abs(random.nextInt()) % 20;
                twinkleColor = Color.rgb(255, (int)f, (int)(f1 <= 255F ? f1 : 255F));
            }
        }
        return flag;
    }

    // draws the sprite twice, one width apart, so the layer scrolls seamlessly
    public void drawTwinkleLayers(int viewWidth, int viewHeight, int scrollOffset, int sceneWidth, int sceneHeight)
    {
    	// Time advances even while hidden, so the scroll keeps its place when shown again.
    	updateTime(sceneHeight);
    	
        if(!isVisible())
            return;
        float f = drawWidth / (float)sceneWidth;
        float f1 = getCycleProgress();
        if(f1 < 0.0F)
            return;

        
            if(twinkleMaxDelay > 0)
            {
                if(isWaiting(twinkleMaxDelay))
                    return;
                // Once the delay has passed, it is added to the start time and cleared so it is
                // waited for only once.
                startTime += twinkleMaxDelay;
                twinkleMaxDelay = -1;
                f1 = getCycleProgress();
            }
            float f2 = lastFadeLevel;
            float lastFade = this.lastFade;
            // Outside cycling, the last tenth of the cycle fades alpha to zero and keeps the
            // previous offset.
            if(f1 > 0.9F && !doCycle)
            {
                alpha = (int)((double)baseColor - (double)baseColor * ((double)f1 - 0.90000000000000002D) / 0.10000000000000001D);
            } else
            {
                float f4 = doCycle ? f1 : (float)((double)f1 / 0.90000000000000002D);
                f2 = f4 * f;
                alpha = baseColor;
                // The second copy sits one width to the left, so the two together always cover the
                // view.
                lastFade = f2 - f;
                lastFadeLevel = f2;
                this.lastFade = lastFade;
                
                shiftY = phaseY;
            }
            shiftX = f2;
            updatePosition(viewWidth, viewHeight, scrollOffset, sceneWidth, sceneHeight);
            renderer.draw(gl, 0.0F, 0.0F, drawX, drawY, drawWidth, drawHeight, (int)(255D * (double)getOpacity()), blendedColor);
            shiftX = lastFade;
            updatePosition(viewWidth, viewHeight, scrollOffset, sceneWidth, sceneHeight);
            renderer.draw(gl, 0.0F, 0.0F, drawX, drawY, drawWidth, drawHeight, (int)(255D * (double)getOpacity()), blendedColor);
    }

    private static final int baseColor;
    private float phase;
    private int twinkleMaxDelay = 0;
    private boolean twinkleFade = false;
    private final Random random = new Random();
    private float twinkleRate = 0.0F;
    private float lastAlpha = -1F;
    private float lastScale = -1F;
    private float baseScale = 1.0F;
    private float maxScale = 1.0F;
    private int alpha = baseColor;
    private int twinkleColor = 0;
    private boolean initialized = false;
    private float phaseY = 0.0F;
    private float evenOpacityStart = 0.7F;
    private boolean useTwinkleColor = true;
    private boolean fadeIn = false;
    private boolean doCycle = false;
    private boolean active = true;
    private float speedFactor = 1.0F;
    private boolean fadeTwinkle = true;
    private float lastFadeLevel = 0.0F;
    private float lastFade = -1.0F;

    static 
    {
        // Read once when the class loads, so AppConfig.instance must be set before any
        // TwinkleSprite is created.
        baseColor = AppConfig.instance.getAlphaHigh();
    }
}
