/*
 * A plain View whose onDraw fills its full width and height twice, once with each Paint handed in
 * through the setters. The setters keep the Paint references themselves, so a change made to a
 * shared Paint appears the next time this view draws. onDraw uses both paints without a null
 * check, so both setters must run before the first draw.
 */
package com.alnevex.nutil.control.wave;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * The body of water under the wave. It fills its whole area with the two paints that WaveDrawer
 * uses, so the water below the wave has the same colours as the wave itself.
 */
final class WaveFillView extends View {

    private Paint firstPaint;
    private Paint secondPaint;

    public WaveFillView(Context context) {
        super(context);
    }

    public final void setFirstPaint(Paint firstPaint) {
        this.firstPaint = firstPaint;
    }

    public final void setSecondPaint(Paint secondPaint) {
        this.secondPaint = secondPaint;
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 与 WaveDrawer 相同的顺序：先画第二层，再画第一层
        canvas.drawRect(0, 0, getWidth(), getHeight(), secondPaint);
        canvas.drawRect(0, 0, getWidth(), getHeight(), firstPaint);
    }
}
