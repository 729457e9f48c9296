/*
 * Measures a grid at the full height of its content rather than as a scrolling window, for use
 * inside a scrolling parent.
 */
package com.ixnero.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 自定义ScrollView嵌套GridView
 * */
public class ScrollGridView extends GridView {

    public ScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollGridView(Context context) {
        super(context);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        //自定义设置最大高度
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // The very large AT_MOST limit lets the grid report the height of all its rows instead of
        // the parent's limit.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
