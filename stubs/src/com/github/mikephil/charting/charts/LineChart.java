// Stand-in for MPAndroidChart 3.0, which no registry here serves: members the app calls, keeping what it is given.
// It draws a line through its data set's entries, scaled to the view.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import java.util.List;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public class LineChart extends Chart<LineData> {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() { return xAxis; }
    public YAxis getAxisLeft() { return axisLeft; }
    public YAxis getAxisRight() { return axisRight; }

    /**
     * Only redraws; MPAndroidChart also recomputes its axes and legend.
     */
    public void notifyDataSetChanged() { invalidate(); }

    // Touch handling: the renderer's part.
    public void setDragEnabled(boolean enabled) { }
    /**
     * Ignored here; MPAndroidChart sets its scale and pinch-zoom flags from these.
     */
    public void setScaleEnabled(boolean enabled) { }
    public void setPinchZoom(boolean enabled) { }

    /** The x scale spans the entries; the y scale runs from zero to the highest value. */
    @Override
    protected void onDraw(Canvas canvas) {
        // Null data draws nothing here, where MPAndroidChart shows its no-data text; only the
        // first data set is drawn, without axes, legend or description.
        if (getData() == null || getData().getDataSetByIndex(0).getValues().isEmpty()) return;
        LineDataSet set = getData().getDataSetByIndex(0);
        List<Entry> entries = set.getValues();
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = 0;
        for (Entry entry : entries) {
            minX = Math.min(minX, entry.getX());
            maxX = Math.max(maxX, entry.getX());
            maxY = Math.max(maxY, entry.getY());
        }
        float density = getResources().getDisplayMetrics().density, pad = 16 * density;
        float width = getWidth() - 2 * pad, height = getHeight() - 2 * pad;
        paint.setColor(set.getColors().isEmpty() ? Color.WHITE : set.getColors().get(0));
        paint.setStrokeWidth(2 * density);
        Path line = new Path();
        for (int i = 0; i < entries.size(); i++) {
            float x = pad + (maxX > minX ? (entries.get(i).getX() - minX) / (maxX - minX) * width : width / 2);
            float y = pad + height - (maxY > 0 ? entries.get(i).getY() / maxY * height : 0);
            if (i == 0) line.moveTo(x, y); else line.lineTo(x, y);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(x, y, 3 * density, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(line, paint);
    }
}
