/*
 * Implements ITagView with a TextView that only adds storage for a DIRECTION; the other interface
 * methods are met by the Android View methods it inherits.
 */
package com.fenvivo.tagview.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import com.fenvivo.tagview.DIRECTION;
import com.fenvivo.tagview.utils.DipConvertUtils;

public class TagTextView extends TextView implements ITagView {

    /**
     * Null until setDirection is called; getDirection returns whatever was last stored.
     */
    private DIRECTION mDirection;

    public TagTextView(Context context) {
        this(context, null);
    }

    public TagTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Set after super, so these override any text colour, size or shadow from attrs: white
        // 13sp text with a black shadow of radius 7.
        setTextColor(Color.WHITE);
        setTextSize(13f);
        setShadowLayer(7f, 0, 0, Color.BLACK);
        // Padding is given in dp and converted to pixels for the device, 12dp left and right and
        // 4dp top and bottom.
        setPadding(DipConvertUtils.dip2px(getContext(), 12f)
                , DipConvertUtils.dip2px(getContext(), 4f)
                , DipConvertUtils.dip2px(getContext(), 12f)
                , DipConvertUtils.dip2px(getContext(), 4f));
    }

    @Override
    public void setDirection(DIRECTION dir) {
        this.mDirection = dir;
    }

    @Override
    public DIRECTION getDirection() {
        return mDirection;
    }

}
