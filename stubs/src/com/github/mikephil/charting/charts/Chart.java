// Stand-in for MPAndroidChart 3.0, which no registry here serves: members the app calls, keeping what it is given.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;

/** A plain view that keeps its data, description and legend; each chart draws its data, the rest is the renderer's part. */
public abstract class Chart<T> extends View {

    private final Description description = new Description();
    private final Legend legend = new Legend();
    private T data;

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Description getDescription() { return description; }

    public Legend getLegend() { return legend; }

    public T getData() { return data; }

    public void setData(T data) {
        this.data = data;
        invalidate();
    }
}
