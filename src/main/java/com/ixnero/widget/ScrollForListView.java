/*
 * Lets a list grow to the full height of its content inside a scrolling parent, by replacing the
 * height limit before the normal list measurement runs.
 */
package com.ixnero.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 自定义ListView，用于嵌套在ScrollView中，高度随内容展开
 * */
public class ScrollForListView extends ListView {
    public ScrollForListView(Context context) {
        super(context);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

                //自定义设置最大高度
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // MAX_VALUE >> 2 is the largest size that fits in the 30 size bits of a MeasureSpec, so
        // AT_MOST with it lets every row be measured.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public ScrollForListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollForListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
