/*
 * Paints two translucent white filled sine waves across the lower part of the view. The second
 * wave is shifted a quarter period, sits lower and is more opaque, so the two overlap. Each wave
 * is rebuilt in the shared path on every draw from the current size.
 */
package com.quanotro.ddps.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 功能：登录页的装饰背景，在底部画两层半透明的波浪
 */
public class RenderingView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    public RenderingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Level is the wave's centre line as a fraction of height; 0.70 puts it 70% of the way
        // down.
        drawWave(canvas, Color.argb(80, 255, 255, 255), 0f, 0.70f);
        drawWave(canvas, Color.argb(120, 255, 255, 255), (float) Math.PI / 2, 0.78f);
    }

    private void drawWave(Canvas canvas, int color, float phase, float level) {
        int w = getWidth(), h = getHeight();
        // Drawing is skipped until the view has a size, which also avoids dividing by a width of
        // 0.
        if (w == 0 || h == 0) return;
        // Amplitude is 5% of height; e.g. h 400 gives 20 px, so the first wave runs between y 260
        // and 300.
        float amplitude = h * 0.05f;
        mPath.reset();
        mPath.moveTo(0, h);
        // One full sine period spans the width, sampled every 8 px; the path starts and ends at
        // the bottom corners so the fill covers everything under the wave.
        for (int x = 0; x <= w; x += 8) {
            mPath.lineTo(x, (float) (h * level + amplitude * Math.sin(2 * Math.PI * x / w + phase)));
        }
        mPath.lineTo(w, h);
        mPath.close();
        mPaint.setColor(color);
        canvas.drawPath(mPath, mPaint);
    }
}
