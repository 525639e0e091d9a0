/*
 * Draws a horizontal progress bar as three pieces on one line: a reached segment, the percentage
 * text, then an unreached segment after the text. The constructor fixes the bar height, the text
 * gap and the text size from screen density. onMeasure sizes the height to fit the taller of bar
 * and text. onDraw places the pieces from the current progress ratio.
 */
package com.quanotro.ddps.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 功能：带百分比数字的水平进度条，已完成部分 + 数字 + 未完成部分
 */
public class HorizontalProgressBarWithNumber extends ProgressBar {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mBarHeight, mTextOffset;
    private final int mReachedColor = Color.parseColor("#FF6A6A");
    private final int mUnReachedColor = Color.parseColor("#D3D6DA");

    public HorizontalProgressBarWithNumber(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        float density = context.getResources().getDisplayMetrics().density;
        // Bar is 2 dp thick and the gap around the text is 6 dp, e.g. 6 and 18 px at density 3.
        mBarHeight = (int) (2 * density);
        mTextOffset = (int) (6 * density);
        mPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
        setIndeterminate(false);
        setMax(100);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Ascent is negative, so descent minus ascent is the full text height.
        int textHeight = (int) (mPaint.descent() - mPaint.ascent());
        int height = getPaddingTop() + getPaddingBottom() + Math.max(mBarHeight, textHeight);
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        canvas.save();
        // Origin moves to the left padding and the vertical middle, so every line drawn at y 0 is
        // centred.
        canvas.translate(getPaddingLeft(), getHeight() / 2f);
        int realWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        // Max 0 gives ratio 0 instead of a division by zero; progress 45 of 100 gives ratio 0.45
        // and the text "45%".
        float ratio = getMax() > 0 ? getProgress() * 1f / getMax() : 0;
        String text = (int) (ratio * 100) + "%";
        float textWidth = mPaint.measureText(text);
        float reachedEnd = ratio * realWidth;
        boolean noNeedUnReached = false;
        // Text that would overflow is pinned to end at the right edge and no unreached segment
        // follows; e.g. realWidth 300, ratio 1, textWidth 30 gives reachedEnd 270.
        if (reachedEnd + textWidth > realWidth) {
            reachedEnd = realWidth - textWidth;
            noNeedUnReached = true;
        }
        // Bar stops half the gap before the text; at 0 progress barEnd is negative, so the reached
        // line is skipped.
        float barEnd = reachedEnd - mTextOffset / 2f;
        mPaint.setStrokeWidth(mBarHeight);
        if (barEnd > 0) {
            mPaint.setColor(mReachedColor);
            canvas.drawLine(0, 0, barEnd, 0, mPaint);
        }
        mPaint.setColor(mReachedColor);
        // A baseline of minus (descent + ascent) / 2 centres the text on the bar.
        canvas.drawText(text, reachedEnd, -(mPaint.descent() + mPaint.ascent()) / 2, mPaint);
        if (!noNeedUnReached) {
            // Unreached line starts half the gap after the end of the text and runs to the right
            // edge.
            float start = reachedEnd + mTextOffset / 2f + textWidth;
            mPaint.setColor(mUnReachedColor);
            canvas.drawLine(start, 0, realWidth, 0, mPaint);
        }
        canvas.restore();
    }
}
