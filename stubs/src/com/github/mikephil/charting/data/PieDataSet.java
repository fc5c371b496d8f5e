// Stand-in for MPAndroidChart 3.0, which no registry here serves: members the app calls, keeping what it is given.
package com.github.mikephil.charting.data;

import java.util.List;

import com.github.mikephil.charting.utils.MPPointF;

public class PieDataSet extends DataSet<PieEntry> {

    public enum ValuePosition { OUTSIDE_SLICE }

    /**
     * The selection shift starts at zero here and at 18 in MPAndroidChart.
     */
    private float sliceSpace, selectionShift;
    private MPPointF iconsOffset;
    /**
     * Null until set; MPAndroidChart starts both inside the slice.
     */
    private ValuePosition xValuePosition, yValuePosition;

    public PieDataSet(List<PieEntry> values, String label) {
        super(values, label);
    }

    public float getSliceSpace() { return sliceSpace; }
    public void setSliceSpace(float space) { sliceSpace = space; }
    public float getSelectionShift() { return selectionShift; }
    public void setSelectionShift(float shift) { selectionShift = shift; }
    public MPPointF getIconsOffset() { return iconsOffset; }
    public void setIconsOffset(MPPointF offset) { iconsOffset = offset; }
    public ValuePosition getXValuePosition() { return xValuePosition; }
    public void setXValuePosition(ValuePosition position) { xValuePosition = position; }
    public ValuePosition getYValuePosition() { return yValuePosition; }
    public void setYValuePosition(ValuePosition position) { yValuePosition = position; }
    public void setDrawIcons(boolean enabled) { }
}
