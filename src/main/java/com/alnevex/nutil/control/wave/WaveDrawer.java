/*
 * Draws two filled sine waves, the second painted behind the first, from paths that WaveAnimator
 * rebuilds on each tick. setWaveParams turns codes 1, 2 and 3 into a length factor, an amplitude
 * and a speed, and sizes the view to twice the amplitude. The colors must be set before
 * applyPaintSettings copies them into the paints. Geometry that depends on width is fixed the
 * first time the window gains focus with a nonzero width, and a fresh animator is posted whenever
 * window visibility changes to anything but GONE.
 */
package com.alnevex.nutil.control.wave;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;
import android.view.ViewGroup;

import com.alnevex.until.R;

final class WaveDrawer extends View {

    /**
     * 波浪幅度(振幅)
     */
    int amplitude;
    /**
     * 波浪速度
     */
    float speed;

    /**
     * 波浪长度
     */
    private float waveLength;

    /**
     * 波浪长度系数
     */
    private float lengthFactor;

    /**
     * 波浪绘制的终点X坐标
     */
    float endX;
    /**
     * 波浪相位
     */
    float firstPhase = 0;
    /**
     * setWaveParams sets this to amplitude * 0.4, which offsets the second wave from the first:
     * amplitude 8 gives a start phase of 3.2 radians, while the first wave starts at 0.
     */
    float secondPhase;
    /**
     * 角频率
     */
    double angularFrequency;

    /**
     * 画波浪的步长
     */
    private final float stepSize = 20;

    /**
     * 波浪幅度系数
     */
    private final int amplitudeSmall = 5;
    /**
     * Height codes 1, 2 and 3 map to 16, 8 and 5, the peak distance from the wave's middle line.
     */
    private final int amplitudeMedium = 8;
    private final int amplitudeLarge = 16;


    /**
     * 波浪宽度系数
     */

    private final float lengthSmall = 0.5f;
    /**
     * Length codes 1, 2 and 3 map to 1.5, 1 and 0.5 view widths per wave period.
     */
    private final float lengthMedium = 1;
    private final float lengthLarge = 1.5f;

    /**
     * 速度系数
     */
    private final float speedSmall = 0.05f;
    /**
     * Speed codes 1, 2 and 3 add 0.13, 0.09 and 0.05 radians to each phase per tick; at a 16 ms
     * tick, 0.09 is about 5.6 radians per second.
     */
    private final float speedMedium = 0.09f;
    private final float speedLarge = 0.13f;

    /**
     * 2*PI
     */
    private final double twoPi = 2 * Math.PI;

    public WaveDrawer(Context context) {
        this(context, R.attr.waveViewStyle);
    }

    private WaveDrawer(Context context, int defStyle) {
        super(context, null, defStyle);
    }
    /**
     * 透明度
     */
    public final int firstAlpha = 50;
    public final int secondAlpha = 30;
    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The second wave is drawn first so that the first wave covers it where they overlap.
        canvas.drawPath(secondPath, secondPaint);
        canvas.drawPath(firstPath, firstPaint);
    }

    /**
     * 第一条波浪的路径
     */
    Path firstPath = new Path();

    /**
     * 第二条波浪的路径
     */
    Path secondPath = new Path();

    /**
     * 前景色
     */
    public final void setFirstColor(int firstColor) {
        this.firstColor = firstColor;
    }

    /**
     * 背景色
     */
    public final void setSecondColor(int secondColor) {
        this.secondColor = secondColor;
    }

    private int firstColor;
    private int secondColor;

    /**
     * 第一条波浪的画笔,可对其进行设置
     */
    private Paint firstPaint = new Paint();

    /**
     * 第二条波浪的画笔,同上
     */
    private Paint secondPaint = new Paint();

    /**
     * Returns the field itself, so WaveView hands these same Paint objects to WaveFillView and
     * both views draw with one color and alpha.
     */
    public final Paint getFirstPaint() {
        return this.firstPaint;
    }

    public final Paint getSecondPaint() {
        return this.secondPaint;
    }

    /**
     * 设置波浪参数
     *
     * @param length 波浪宽度
     * @param height 波浪高度
     * @param speed  波浪速度
     */
    public final void setWaveParams(int length, int height, int speed) {
        // In each switch, any code other than 1, 2 or 3 gives 0; amplitude 0 gives a flat wave and
        // speed 0 a still one.
        switch (length) {
            case 1:
                lengthFactor = lengthLarge;
                break;
            case 2:
                lengthFactor = lengthMedium;
                break;
            case 3:
                lengthFactor = lengthSmall;
                break;
            default:
                lengthFactor = 0f;
                break;
        }

        switch (height) {
            case 1:
                amplitude = amplitudeLarge;
                break;
            case 2:
                amplitude = amplitudeMedium;
                break;
            case 3:
                amplitude = amplitudeSmall;
                break;
            default:
                amplitude = 0;
                break;
        }

        switch (speed) {
            case 1:
                this.speed = this.speedLarge;
                break;
            case 2:
                this.speed = this.speedMedium;
                break;
            case 3:
                this.speed = this.speedSmall;
                break;
            default:
                this.speed = 0;
                break;
        }
        this.secondPhase = amplitude * 0.4f;
        // y ranges from 0 to 2 * amplitude, so amplitude 8 makes the view 16 pixels tall.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, amplitude * 2));
    }

    /**
     * Alpha is set after the color because Paint.setColor also replaces the alpha; the result is
     * the given color at alpha 50 or 30 out of 255.
     */
    public final void applyPaintSettings() {
        firstPaint.setColor(firstColor);
        firstPaint.setAlpha(firstAlpha);
        firstPaint.setStyle(Paint.Style.FILL);
        firstPaint.setAntiAlias(true);

        secondPaint.setColor(secondColor);
        secondPaint.setAlpha(secondAlpha);
        secondPaint.setStyle(Paint.Style.FILL);
        secondPaint.setAntiAlias(true);
    }

    private WaveAnimator animator;
    @Override
    protected final void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // The callbacks are removed in both branches, so only the newest animator keeps reposting;
        // GONE stops the animation.
        if (View.GONE == visibility) {
            removeCallbacks(animator);
        } else {
            removeCallbacks(animator);
            animator = new WaveAnimator(this);
            this.post(animator);
        }
    }
    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * 屏幕相关
     */
    int left, right, bottom;

    @Override
    public final void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Geometry is computed once: after waveLength becomes nonzero, later focus changes skip
        // this block, and a zero width defers the work to the next focus gain.
        if (hasWindowFocus && waveLength == 0) {
            if (getWidth() != 0) {
                waveLength = getWidth() * lengthFactor;
                left = getLeft();
                right = getRight();
                bottom = getBottom();
                // endX reaches one step past the right edge so the sampled curve covers the whole
                // width.
                endX = right + stepSize;
                // For a 1080 pixel wide view with factor 1, waveLength is 1080 and the angular
                // frequency is about 0.0058 radians per pixel, giving one period across the view.
                angularFrequency = twoPi / waveLength;
            }
        }
    }

    /**
     * 生成波浪路径,相位超过 Float 最大值时归零
     */
    void updateWavePaths() {
        firstPath.reset();
        secondPath.reset();
        // 更新相位
        if (secondPhase > Float.MAX_VALUE) {
            secondPhase = 0;
        } else {
            secondPhase += speed;
        }
        if (firstPhase > Float.MAX_VALUE) {
            firstPhase = 0;
        } else {
            firstPhase += speed;
        }
        // Each path starts at the bottom-left, follows the curve sampled every 20 units and ends
        // at the bottom-right, so the filled shape lies between the curve and the bottom.
        firstPath.moveTo(left, bottom);
        // 生成第一条波浪的路径
        for (float x = 0; x <= endX; x += stepSize) {
            // y = amplitude * (sin + 1) stays between 0 and 2 * amplitude; with amplitude 8, a
            // sine of 1 gives 16 and a sine of -1 gives 0.
            float y = (float) (amplitude * Math.sin(angularFrequency * x + firstPhase) + amplitude);
            firstPath.lineTo(x, y);
        }
        firstPath.lineTo(right, bottom);
        secondPath.moveTo(left, bottom);
        // 生成第二条波浪的路径
        for (float x = 0; x <= endX; x += stepSize) {
            float y = (float) (amplitude * Math.sin(angularFrequency * x + secondPhase) + amplitude);
            secondPath.lineTo(x, y);
        }
        secondPath.lineTo(right, bottom);
    }
}
