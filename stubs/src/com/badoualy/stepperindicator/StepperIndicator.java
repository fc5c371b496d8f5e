// Stand-in for StepperIndicator, which no registry here serves: a plain view with the member the
// app calls. It draws one dot a page of the pager it follows, the current one filled.
package com.badoualy.stepperindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class StepperIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;

    public StepperIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (pager == null || pager.getAdapter() == null) return;
        int steps = pager.getAdapter().getCount();
        float gap = getWidth() / (float) (steps + 1);
        for (int i = 0; i < steps; i++) {
            paint.setColor(i <= pager.getCurrentItem() ? Color.rgb(21, 101, 192) : Color.LTGRAY);
            canvas.drawCircle(gap * (i + 1), getHeight() / 2f, getHeight() / 4f, paint);
        }
    }
}
