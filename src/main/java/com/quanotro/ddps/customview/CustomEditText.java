/*
 * Shows an edit field that, while it holds no text, draws a search icon followed by a fixed hint
 * string, centred as a pair. The icon size, hint colour and hint size come from the searchedit
 * styleable attributes, with density-scaled defaults. The icon drawable is loaded when the view is
 * attached to a window and released when it is detached.
 */
package com.quanotro.ddps.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import com.quanotro.ddps.R;

public class CustomEditText extends AppCompatEditText {
    private Drawable mDrawable;
    private Paint paint;
    private float searchSize = 0;
    private float textSize = 0;
    private int textColor = 0xFF000000;

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        InitResource(context, attrs);
        InitPaint();
    }

    private void InitResource(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.searchedit);
        float density = context.getResources().getDisplayMetrics().density;
        // The default of 18dp is converted to pixels with rounding. For example, at density 2 it
        // gives 18 * 2 + 0.5 = 36.5 pixels.
        searchSize = typedArray.getDimension(R.styleable.searchedit_imagewidth, 18 * density + 0.5f);
        textColor = typedArray.getColor(R.styleable.searchedit_textColor, 0xFFA1A1A1);
        textSize = typedArray.getDimension(R.styleable.searchedit_textSize, 14 * density + 0.5f);
        typedArray.recycle();
    }

    private void InitPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        DrawSearchIcon(canvas);
    }

    private void DrawSearchIcon(Canvas canvas) {
        // The icon and hint are drawn only while the text is empty, so they disappear as soon as
        // the user types.
        if (this.getText().toString().length() == 0) {
            String strHidden = "输入任务人、任务名称";
            float textHiddenSize;
            textHiddenSize = paint.measureText(strHidden);
            float leading = getFontLeading(paint);
            // Centres the icon, an 8-pixel gap and the hint as one block. For example, with width
            // 400, icon 36 and hint 164, the left offset is (400 - 36 - 164 - 8) / 2 = 96.
            float curx = (this.getWidth() - searchSize - textHiddenSize - 8) / 2;
            float cury = (this.getHeight() - searchSize) / 2;
            canvas.save();
            // Adding the scroll offsets keeps the drawing fixed in the visible area even when the
            // text content is scrolled.
            canvas.translate(this.getScrollX() + curx, this.getScrollY() + cury);
            if (mDrawable != null) {
                mDrawable.draw(canvas);
            }
            canvas.drawText(strHidden,
                    this.getScrollX() + searchSize + 8,//左右的位置
                    this.getScrollY()
                            + this.getHeight()
                            - (this.getHeight() - leading) / 2//上下的位置
                            - paint.getFontMetrics().bottom
                            //下面这些是center居中要用到的
                            - cury,
                    paint);
            canvas.restore();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mDrawable == null) {
            try {
                mDrawable = getContext().getResources().getDrawable(R.drawable.imgs1);
                // The icon is scaled to a searchSize square. Any loading failure is swallowed,
                // leaving mDrawable null so that only the hint text is drawn.
                mDrawable.setBounds(0, 0, (int) (searchSize), (int) (searchSize));
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mDrawable != null) {
            // Clearing the callback and the reference lets the drawable be released, and
            // onAttachedToWindow reloads it on the next attach.
            mDrawable.setCallback(null);
            mDrawable = null;
        }
        super.onDetachedFromWindow();
    }

    public float getFontLeading(Paint paint) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        return fontMetrics.bottom - fontMetrics.top;
    }
}
