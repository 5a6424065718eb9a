package com.example.nhat64.bigbuy2009017.Library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that, once setExpanded(true), measures to the full height of all its rows, so it can
 * sit inside a ScrollView / LinearLayout without its own scrolling.
 */
public class GirdExpnad extends GridView {
    boolean expanded = false;

    public GirdExpnad(Context context) {
        super(context);
    }

    public GirdExpnad(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GirdExpnad(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (expanded) {
            // AT_MOST với chiều cao lớn nhất: GridView tự đo đủ tất cả các hàng
            int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
