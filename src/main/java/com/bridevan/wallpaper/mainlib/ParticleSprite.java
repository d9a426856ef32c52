/*
 * Particle sprite drawn with OpenGL along one of three paths each cycle: a rising zigzag, a
 * falling swing, or a fixed drift for sprites built with the short constructor. draw recomputes
 * the cycle length from speed and then picks a path. Each path sizes the texture from the scene or
 * view height, draws nothing when the sprite is out of view, waits out any start delay, and fades
 * alpha over the last tenth of the cycle unless the sprite is mirrored. restartCycle clears
 * per-cycle positions and, when randomize is set, draws a new X, phase, delay and tint.
 */
package com.bridevan.wallpaper.mainlib;

import android.graphics.Color;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

public class ParticleSprite extends Particle {

    /**
     * Read once from AppConfig when the class loads. It is the starting alpha and the peak alpha
     * of the fixed path.
     */
    private static final int defaultAlpha = AppConfig.instance.getAlphaHigh();
    private int delay = 0;
    private boolean randomize = false;
    private final Random random = new Random();
    private float phase = 0;
    private float posX = -1;
    private float posY = -1;
    private float width = 1;
    private float height = 1;
    private int alpha = defaultAlpha;
    private int tint = 0;
    /**
     * False until the first restartCycle, so the first restart skips the enabled check.
     */
    private boolean started = false;
    private float spacing = 0;
    private float offset = 0;
    private boolean flag = false;
    private float speedFactor = 0.7f;
    /**
     * A negative value selects drawRising in draw. Zero or more selects drawFalling, where it is
     * also the swing range.
     */
    private float baseSpeed = -1;
    private float angle = -1;
    private boolean useRandomColor = true;
    private int maxAlpha = defaultAlpha;
    /**
     * Passed to the renderer only by the falling path.
     */
    private float scale = AppConfig.instance.getHorizonOffset();
    private boolean fixed = false;
    /**
     * Set only by the fixed constructor. It stops drawFixed from stretching span by 1/0.9 and from
     * fading.
     */
    private boolean mirrored = false;
    private ParticleSprite linkedSprite = null;
    /**
     * Sprite height as a fraction of the height before shrink: size 0.1 with height 800 and shrink
     * 0 gives an 80-pixel sprite.
     */
    private final float size;
    private final boolean immutable;
    private boolean enabled;
    /**
     * The X position is sceneWidth * rate.
     */
    private float rate;                // a multiplier for the X position
    /**
     * Divides baseDuration in draw, so a larger speed gives a shorter cycle.
     */
    private float speed;

    /**
     * Moving sprite with its own start delay and starting alpha, which is also its peak alpha.
     */
    public ParticleSprite(GL10 gl, int duration, Texture texture, float size, float rate, float spacing,
                          float shrink, float speedFactor, int delay, float phase, int startingAlpha) {
        super(gl, texture, duration);
        immutable = false;
        enabled = true;
        speed = 1;
        this.shrink = shrink;
        this.delay = delay;
        this.phase = phase;
        this.spacing = spacing;
        this.speedFactor = speedFactor;
        this.size = size;
        this.rate = rate;
        delay = -1;
        randomize = false;
        maxAlpha = startingAlpha;
        alpha = startingAlpha;
    }

    /**
     * Fixed, mirrored sprite with no start delay. draw sends it to drawFixed, where shrink is
     * ignored.
     */
    public ParticleSprite(GL10 gl, int duration, Texture texture, float size, float rate, float spacing,
                          float shrink, float speedFactor, float phase) {
        super(gl, texture, duration);
        immutable = false;
        enabled = true;
        speed = 1;
        this.spacing = spacing;
        this.shrink = shrink;
        delay = 0;
        this.phase = phase;
        this.speedFactor = speedFactor;
        this.size = size;
        this.rate = rate;
        randomize = false;
        fixed = true;
        mirrored = true;
    }

    private void drawFalling(int viewWidth, int sceneHeight, int scrollOffset, int sceneWidth) {
        float x = sceneWidth * rate;
        float spacerPadding = sceneHeight * spacing;
        // Makes the drawn height size*(1-shrink)*sceneHeight whatever the texture's own height.
        float constrainedScale = size * (1 - this.shrink) * sceneHeight / getHeight();

        float span = getCycleProgress();

        if (isInView(sceneWidth, scrollOffset, viewWidth, (int) (getWidth() * constrainedScale), (int) x)) {
            // While isWaiting(delay) holds, nothing is drawn. Afterwards startTime moves forward
            // by delay, progress is recomputed, and delay -1 marks the wait as done.
            if (delay > 0) {
                if (isWaiting(delay))
                    return;
                else {
                    startTime += delay;
                    delay = -1;
                    span = getCycleProgress();
                }
            }

            // Over the last tenth, alpha falls linearly while the last position is kept: span 0.95
            // with maxAlpha 200 gives 200 - 200*0.05/0.1 = 100.
            if (span > 0.90f) {
                alpha = (int) ((float) maxAlpha - (maxAlpha * (span - 0.90) / 0.1));
            } else {
                // Stretches the first 90% of the cycle to 0..1 for the movement.
                span = (float) (span / 0.9);
                alpha = maxAlpha;

                // Lies between the minimum brightness (shrink 1) and 1 (shrink 0). Here it scales
                // the travel distance, so smaller sprites move less far.
                float opacityFactor = AppConfig.instance.getMinBrightness() + (1 - this.shrink) * (1 - AppConfig.instance.getMinBrightness());

                // Example: span 0.5, sceneHeight 800, opacityFactor 1, height 80 gives 400 - 40 =
                // 360.
                float speedOffset = (span * sceneHeight * opacityFactor) - (getHeight() * span * constrainedScale);

                posY = spacerPadding + speedOffset;

                float range = baseSpeed;

                // Triangle wave at 1.8 periods per movement, shifted by phase: 0 gives -range,
                // 0.25 gives 0, 0.5 gives +range, and 1 returns to -range.
                float xOffset = ((span * 1.8f) + phase) % 1f;

                if (xOffset < 0.5)
                    xOffset = (xOffset * 2 * range * 2) - range;
                else {
                    xOffset -= 0.5f;
                    xOffset = (range - (xOffset * 2 * range * 2));
                }

                // The swing becomes the rotation angle, and posX stays centred on x.
                angle = xOffset;

                posX = x - 0.5f * getWidth() * constrainedScale - scrollOffset;

                width = getWidth() * constrainedScale;
                height = getHeight() * constrainedScale;
            }
            renderer.draw(gl, angle, scale, posX, posY, width, height, alpha,
                    WallpaperUtils.blendColors(color, tint));
        }
    }

    /**
     * Rises in steps of 1.8 waves per cycle, each wave covering 1/1.8 of sceneHeight *
     * opacityFactor. The path is held and faded after span 0.9.
     */
    private void drawRising(int viewWidth, int sceneHeight, int scrollOffset, int sceneWidth) {
        float x = sceneWidth * rate;
        float spacerPadding = spacing * sceneHeight;
        float constrainedScale = size * (1 - this.shrink) * sceneHeight / getHeight();

        float span = getCycleProgress();

        // Negative progress draws nothing and skips the view and delay checks.
        if (span < 0)
            return;

        if (isInView(sceneWidth, scrollOffset, viewWidth, (int) (getWidth() * constrainedScale), (int) x)) {
            if (delay > 0) {
                if (isWaiting(delay))
                    return;
                else {
                    startTime += delay;
                    delay = -1;
                    span = getCycleProgress();
                }
            }

            if (span > 0.90f)
                alpha = (int) ((float) maxAlpha - (maxAlpha * (span - 0.90) / 0.1));
            else {
                span = (float) (span / 0.9);
                alpha = maxAlpha;

                // The integer part counts the waves already climbed, and the remainder is the
                // position within the current wave.
                span = span * 1.8f;
                float spanRemainder = span % 1;

                float opacityFactor = AppConfig.instance.getMinBrightness() + (1 - this.shrink) * (1 - AppConfig.instance.getMinBrightness());

                float verticalOffset = (sceneHeight * opacityFactor) / 1.8f;

                // Example: sceneHeight 900, opacityFactor 1 gives verticalOffset 500, and span 1.3
                // gives speedOffset 500 with remainder 0.3.
                float speedOffset = ((int) span) * verticalOffset;

                float xOffset = x - 0.5f * getWidth() * constrainedScale - scrollOffset;
                float xAngle = (phase + spanRemainder) % 1;

                // Eased triangle from 0 to 1 and back over each wave, shifted by phase. The
                // exponents 0.9 and 10/9 bend the rise and the fall.
                if (xAngle < 0.5)
                    xAngle = (float) Math.pow(xAngle * 2f, 0.9);
                else
                    xAngle = (float) Math.pow(1 - (2f * (xAngle - 0.5f)), 10f / 9f);

                // Restarts from 0 in each half-wave, so each half climbs verticalOffset/2: with
                // 500, remainder 0.3 gives 0.6*250+500 = 650, and 0.7 gives 0.4*250+500+250 = 850.
                float yAngle = (spanRemainder < 0.5) ? (2 * spanRemainder) : (2 * (spanRemainder - 0.5f));

                float range = this.speedFactor * verticalOffset;

                // Subtracting range/2 centres the swing on the sprite's X.
                xOffset = (xAngle * range) + xOffset - range / 2f;
                float yOffset = yAngle * (verticalOffset / 2f) + ((spanRemainder > 0.5f) ? (speedOffset + verticalOffset / 2f) : speedOffset);

                width = getWidth() * constrainedScale;
                height = getHeight() * constrainedScale;
                posX = xOffset;
                posY = yOffset;
            }

            // spacerPadding is added only here, not stored in posY, and angle and scale are passed
            // as 0.
            renderer.draw(gl, 0, 0, posX, posY + spacerPadding, width, height, alpha,
                    WallpaperUtils.blendColors(color, tint));
        }
    }

    /**
     * Takes effect on the next draw: speed 2 halves the cycle and 0.5 doubles it.
     */
    public void setSpeed(float s) {
        speed = s;
    }

    /***	Fixed Sprite *************************************/

    public void drawFixed(int viewWidth, int viewHeight, int scrollOffset, int sceneWidth) {
        float span = getCycleProgress();

        if (span < 0)
            return;

        float x = sceneWidth * rate;
        float spacerPadding = spacing * viewHeight;
        // Fixed sprites ignore shrink and size against viewHeight rather than sceneHeight.
        float constrainedScale = size * (1 - (fixed ? 0f : this.shrink)) * viewHeight / getHeight();

        int dimensionsW = (int) (getWidth() * constrainedScale);
        int dimensionsH = (int) (getHeight() * constrainedScale);

        // Same delay handling as the moving paths, but negative progress has already returned
        // above.
        if (isInView(sceneWidth, scrollOffset, viewWidth, dimensionsW, (int) x)) {
            if (delay > 0) {
                if (isWaiting(delay))
                    return;
                else {
                    startTime += delay;
                    delay = -1;
                    span = getCycleProgress();
                }
            }

            // Mirrored sprites move over the whole cycle and never reach the fade branch.
            if (span <= 0.90f || mirrored) {
                if (!mirrored)
                    span = (float) (span / 0.9);
                alpha = defaultAlpha;
                float distanceV = 2 * viewHeight;
                // Covers 0 to 2*viewHeight per cycle, shifted by phase: viewHeight 1000, span 0.3,
                // phase 0.5 gives 1600.
                float phaseY = ((span + phase) % 1) * distanceV;

                // With a positive speedFactor, posX runs from -speedFactor*distanceV up to 0:
                // speedFactor 0.1, viewHeight 1000, span2 0.5 gives 100 - 200 = -100.
                float range = this.speedFactor * distanceV;
                if (range > 0) {
                    range = -range;
                } else
                    range = 0;

                float span2 = ((span + phase) % 1);
                float distanceH = span2 * (this.speedFactor * distanceV) + range;

                // This overwrites the defaultAlpha set above, so a moving fixed sprite is always
                // drawn fully opaque.
                alpha = 255;

                posY = phaseY;
                posX = distanceH;
                width = dimensionsW;
                height = dimensionsH;
            } else
                alpha = (int) ((float) defaultAlpha - (defaultAlpha * (span - 0.90) / 0.1));
            // The colour is passed without blending in tint, unlike the moving paths.
            renderer.draw(gl, 0, 0, posX, posY + spacerPadding, width, height, alpha, color);
        }
    }

    @Override
    public void draw(int viewWidth, int viewHeight, int scrollOffset, int sceneWidth, int sceneHeight) {
        // No GL context or texture means nothing to draw, and the cycle length is not updated.
        if (gl == null || texture == null)
            return;
        if (drawReady) {
            // Cycles is the baseDuration divided by speed, so a higher speed shortens the cycle. reset
            // later uses cycleDuration as a modulus.
            cycleDuration = (int) (baseDuration / speed);

            // fixed picks the path before baseSpeed is consulted.
            if (fixed)
                drawFixed(viewWidth, viewHeight, scrollOffset, sceneWidth);
            else {
                if (baseSpeed < 0)
                    drawRising(viewWidth, sceneHeight, scrollOffset, sceneWidth);
                else
                    drawFalling(viewWidth, sceneHeight, scrollOffset, sceneWidth);
            }
        }
    }

    public void setTime(long val) {
        this.startTime = val;
    }

    /**
     * A disabled sprite is marked finished and reports false.
     */
    public boolean isEnabledCheck() {
        if (!enabled) {
            finished = true;
            return false;
        }

        return true;
    }

    @Override
    protected boolean restartCycle(boolean flush) {
        boolean result = super.restartCycle(flush);
        // The base result is kept only on the first restart. Later restarts return the enabled
        // state instead.
        if (!started)
            started = true;
        else
            result = isEnabledCheck();
        posX = -1;
        posY = -1;
        tint = -1;
        offset = 0;
        // With randomize on, each cycle gets a new X factor, phase, start delay within cycleDuration, and
        // tint.
        if (randomize) {
            this.rate = random.nextFloat();
            phase = random.nextFloat();
            // The start delay is drawn below cycleDuration, so each cycle begins at a random
            // moment.
            delay = Math.abs(random.nextInt()) % cycleDuration;
            if (useRandomColor) {
                // r is in 215..255 and g is r plus 0..19, capped at 255. Color.rgb takes (b, r,
                // g), so red is always 255: r 220, g 230 gives rgb(255, 220, 230).
                float r = ((float) (215 + (Math.abs(random.nextInt()) % 41)));
                float g = r + Math.abs(random.nextInt()) % 20;
                if (g > 255)
                    g = 255;
                float b = 255;
                tint = Color.rgb((int) b, (int) r, (int) g);
            }
        }
        return result;
    }

    public long getTime() {
        // Called first so that any startTime update made by getCycleProgress is included in the
        // result.
        getCycleProgress();
        return startTime;
    }

}
