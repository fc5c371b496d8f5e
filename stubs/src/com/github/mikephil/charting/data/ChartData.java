// Stand-in for MPAndroidChart 3.0, which no registry here serves: members the app calls, keeping what it is given.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.IValueFormatter;

public abstract class ChartData<T extends DataSet<?>> {

    private final T dataSet;

    public ChartData(T dataSet) {
        this.dataSet = dataSet;
    }

    public T getDataSetByIndex(int index) {
        return index == 0 ? dataSet : null;
    }

    /** Sets the formatter of every data set, as the app relies on. */
    public void setValueFormatter(IValueFormatter formatter) { dataSet.setValueFormatter(formatter); }

    public void notifyDataChanged() { }

    // Text looks: the renderer's part.
    public void setValueTextSize(float size) { }
    public void setValueTextColor(int color) { }
}
