// Stand-in for MPAndroidChart 3.0, which no registry here serves: members the app calls, keeping what it is given.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

import com.github.mikephil.charting.formatter.IValueFormatter;

public abstract class DataSet<T extends Entry> {

    private List<T> values;
    private final String label;
    /**
     * Empty; MPAndroidChart starts with one colour.
     */
    private List<Integer> colors = new ArrayList<>();
    private IValueFormatter valueFormatter;

    public DataSet(List<T> values, String label) {
        this.values = values;
        this.label = label;
    }

    public List<T> getValues() { return values; }
    public void setValues(List<T> values) { this.values = values; }
    public String getLabel() { return label; }
    public List<Integer> getColors() { return colors; }
    public void setColors(List<Integer> colors) { this.colors = colors; }
    /**
     * Null until set; MPAndroidChart falls back to a default.
     */
    public IValueFormatter getValueFormatter() { return valueFormatter; }
    public void setValueFormatter(IValueFormatter formatter) { valueFormatter = formatter; }
}
