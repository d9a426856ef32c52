/*
 * Scrolls a texture horizontally across the scene as a repeating particle cycle. Each draw
 * recomputes the cycle duration from the base duration and speed factor, then drawTwinkleLayers
 * turns cycle progress into a horizontal shift and draws two copies one drawn width apart.
 * restartCycle extends the base restart by resetting cached alpha, scale and colour, and when
 * twinkleFade is set it randomises phase, rate, start delay and tint.
 */
package de.norlerix.livewallpaper.cowland;

import android.graphics.Color;

import com.bridevan.wallpaper.mainlib.AppConfig;
import com.bridevan.wallpaper.mainlib.Particle;
import com.bridevan.wallpaper.mainlib.Texture;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

public class TwinkleSprite extends Particle
{

    public TwinkleSprite(GL10 gl, int duration, Texture texture, float scale, float y, float z, float twinkleRate, boolean fadeTwinkle)
    {
        // The super argument order differs from this constructor: scale is passed fourth and
        // duration last.
        super(gl, texture, 0.0F, y, z, scale, duration);
        // Field initializers run after super returns and before these lines, so the values
        // assigned here override the declarations below; twinkleMaxDelay ends at -1, so no start
        // delay applies.
        twinkleMaxDelay = 0;
        this.twinkleRate = twinkleRate;
        phaseY = y;
        twinkleMaxDelay = -1;
        twinkleFade = false;
        fadeIn = true;
        doCycle = true;
        this.fadeTwinkle = fadeTwinkle;
    }

    @Override
    public void draw(int viewWidth, int viewHeight, int scrollOffset, int sceneWidth, int sceneHeight)
    {
        if(texture == null || renderer == null)
        {
            return;
        } else
        {
            
            // Truncating division of baseDuration by speedFactor: with speedFactor 1 a base of
            // 246913 stays 246913, with 2 it halves.
            cycleDuration = (int)((float)baseDuration / speedFactor);
            drawTwinkleLayers(viewWidth, viewHeight, scrollOffset, sceneWidth, sceneHeight);
            return;
        }
    }

    public boolean refreshVisibility()
    {
        boolean visible = true;
        if(!active)
        {
            skipFrame = true;
            visible = false;
        }
        return visible;
    }

    @Override
    protected boolean restartCycle(boolean newFrame)
    {
        // The base result is kept only on the first call; after that visibility comes from
        // refreshVisibility, which sets skipFrame and returns false while active is off.
        boolean drawing = super.restartCycle(newFrame);
        
        if(!initialized)
        {
            initialized = true;
        } else
        {
            drawing = refreshVisibility();
        }
        // -1 marks the cached alpha, scale and colour as unset for the new cycle.
        lastAlpha = -1F;
        lastScale = -1F;
        twinkleColor = -1;
        if(twinkleFade)
        {
            // With twinkleFade set, each new cycle draws a fresh phase, rate and start delay, and
            // when useTwinkleColor is on a tint with red fixed at 255.
            phase = random.nextFloat();
            twinkleRate = random.nextFloat();
            twinkleMaxDelay = Math.abs(random.nextInt()) % cycleDuration;
            if(useTwinkleColor)
            {
                float green = 215 + Math.abs(random.nextInt()) % 41;
                float blue = green + Math.abs(random.nextInt()) % 20;
                twinkleColor = Color.rgb(255, (int)green, (int)(blue <= 255F ? blue : 255F));
            }
        }
        return drawing;
    }

    // draws the sprite twice, one width apart, so the layer scrolls seamlessly
    public void drawTwinkleLayers(int viewWidth, int viewHeight, int scrollOffset, int sceneWidth, int sceneHeight)
    {
    	updateTime(sceneHeight);
    	
        if(!isVisible())
            return;
        // widthShare is the drawn width as a fraction of the scene width: drawWidth 800 in a
        // 400-wide scene gives 2.
        float widthShare = drawWidth / (float)sceneWidth;
        float progress = getCycleProgress();
        if(progress < 0.0F)
            return;

        
            // A positive delay holds drawing until it passes, then is folded into startTime and
            // set to -1 so it applies once.
            if(twinkleMaxDelay > 0)
            {
                if(isWaiting(twinkleMaxDelay))
                    return;
                startTime += twinkleMaxDelay;
                twinkleMaxDelay = -1;
                progress = getCycleProgress();
            }
            float shift = lastFadeLevel;
            float lastFade = this.lastFade;
            // With doCycle off, the last tenth of the cycle fades alpha linearly from baseAlpha to
            // 0 (progress 0.95 gives half) while the shift stays at its last stored value.
            if(progress > 0.9F && !doCycle)
            {
                alpha = (int)(baseAlpha - baseAlpha * (progress - 0.9D) / 0.1D);
            } else
            {
                // Otherwise the shift grows with progress: widthShare 2 at progress 0.25 gives
                // shift 0.5, and the second copy sits one width behind at -1.5, so the pair covers
                // the gap the first copy leaves.
                float pathProgress = doCycle ? progress : (float)(progress / 0.9D);
                shift = pathProgress * widthShare;
                alpha = baseAlpha;
                lastFade = shift - widthShare;
                lastFadeLevel = shift;
                this.lastFade = lastFade;
                
                shiftY = phaseY;
            }
            shiftX = shift;
            updatePosition(viewWidth, viewHeight, scrollOffset, sceneWidth, sceneHeight);
            // Both copies use the same opacity and tint; updatePosition runs again after shiftX
            // changes so the second draw uses fresh drawX and drawY.
            renderer.draw(gl, 0.0F, 0.0F, drawX, drawY, drawWidth, drawHeight, (int)(255D * (double)getOpacity()), blendedColor);
            shiftX = lastFade;
            updatePosition(viewWidth, viewHeight, scrollOffset, sceneWidth, sceneHeight);
            renderer.draw(gl, 0.0F, 0.0F, drawX, drawY, drawWidth, drawHeight, (int)(255D * (double)getOpacity()), blendedColor);
    }

    private static final int baseAlpha;
    private float phase;
    private int twinkleMaxDelay = 0;
    private boolean twinkleFade = false;
    private final Random random = new Random();
    private float twinkleRate = 0.0F;
    private float lastAlpha = -1F;
    private float lastScale = -1F;
    private float baseScale = 1.0F;
    private float maxScale = 1.0F;
    private int alpha = baseAlpha;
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
        // Read once when the class loads, so AppConfig.instance must be set before TwinkleSprite
        // is first used.
        baseAlpha = AppConfig.instance.getAlphaHigh();
    }
}
