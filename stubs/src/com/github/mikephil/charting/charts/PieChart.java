// Stand-in for MPAndroidChart 3.0, which no registry here serves: members the app calls, keeping what it is given.
// It draws one slice per entry, sized by its value, with the entry's label and formatted value, the hole
// and the centre text.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

import java.util.List;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class PieChart extends Chart<PieData> {

    private CharSequence centerText = "";
    /**
     * All false by default here, whereas MPAndroidChart starts with the hole, tap highlighting and
     * rotation on.
     */
    private boolean drawHoleEnabled, highlightPerTapEnabled, rotationEnabled;
    /**
     * Zero here; MPAndroidChart starts at friction 0.9, hole 50 and transparent circle 55 percent,
     * and rotation 270 degrees.
     */
    private float dragDecelerationFrictionCoef, holeRadius, transparentCircleRadius, rotationAngle;
    private int holeColor = Color.WHITE, entryLabelColor = Color.WHITE;
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CharSequence getCenterText() { return centerText; }
    public void setCenterText(CharSequence text) { centerText = text; }
    public boolean isDrawHoleEnabled() { return drawHoleEnabled; }
    public void setDrawHoleEnabled(boolean enabled) { drawHoleEnabled = enabled; }
    public boolean isHighlightPerTapEnabled() { return highlightPerTapEnabled; }
    public void setHighlightPerTapEnabled(boolean enabled) { highlightPerTapEnabled = enabled; }
    public boolean isRotationEnabled() { return rotationEnabled; }
    public void setRotationEnabled(boolean enabled) { rotationEnabled = enabled; }
    public float getDragDecelerationFrictionCoef() { return dragDecelerationFrictionCoef; }
    public void setDragDecelerationFrictionCoef(float coef) { dragDecelerationFrictionCoef = coef; }
    public float getHoleRadius() { return holeRadius; }
    public void setHoleRadius(float radius) { holeRadius = radius; }
    public float getTransparentCircleRadius() { return transparentCircleRadius; }
    public void setTransparentCircleRadius(float radius) { transparentCircleRadius = radius; }
    public float getRotationAngle() { return rotationAngle; }
    public void setRotationAngle(float angle) { rotationAngle = angle; }
    public void setHoleColor(int color) { holeColor = color; }
    public void setEntryLabelColor(int color) { entryLabelColor = color; }

    // Looks only: the renderer's part.
    public void setExtraOffsets(float left, float top, float right, float bottom) { }
    public void setTransparentCircleColor(int color) { }
    public void setTransparentCircleAlpha(int alpha) { }
    /**
     * Ignored: the centre text and entry labels are always drawn here, where MPAndroidChart can
     * hide them.
     */
    public void setDrawCenterText(boolean enabled) { }
    public void setDrawEntryLabels(boolean enabled) { }
    public void setEntryLabelTextSize(float size) { }
    /**
     * Neither animates nor highlights here; MPAndroidChart animates the slices in and marks the
     * given slices.
     */
    public void animateY(int durationMillis, Easing.EasingOption easing) { }
    public void highlightValues(Object[] highlights) { }

    @Override
    protected void onDraw(Canvas canvas) {
        // Null data draws nothing, unlike MPAndroidChart's no-data text.
        if (getData() == null) return;
        PieDataSet set = getData().getDataSetByIndex(0);
        List<PieEntry> entries = set.getValues();
        List<Integer> colors = set.getColors();
        float total = 0;
        for (PieEntry entry : entries) total += entry.getY();
        float density = getResources().getDisplayMetrics().density;
        float radius = Math.min(getWidth(), getHeight()) / 2f - 8 * density;
        float hole = drawHoleEnabled ? radius * holeRadius / 100 : 0;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        RectF pie = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(10 * density);
        float angle = rotationAngle;
        for (int i = 0; i < entries.size(); i++) {
            float sweep = 360f * entries.get(i).getY() / total;
            if (!(sweep > 0)) continue;
            paint.setColor(colors.isEmpty() ? Color.GRAY : colors.get(i % colors.size()));
            canvas.drawArc(pie, angle, sweep, true, paint);
            angle += sweep;
        }
        if (hole > 0) {
            paint.setColor(holeColor);
            canvas.drawCircle(cx, cy, hole, paint);
        }
        angle = rotationAngle;
        paint.setColor(entryLabelColor);
        for (PieEntry entry : entries) {
            float sweep = 360f * entry.getY() / total;
            if (!(sweep > 0)) continue;
            double middle = Math.toRadians(angle + sweep / 2);
            // Label and value sit halfway between hole and rim here, whatever value positions the
            // data set holds.
            float x = cx + (float) Math.cos(middle) * (radius + hole) / 2, y = cy + (float) Math.sin(middle) * (radius + hole) / 2;
            canvas.drawText(entry.getLabel(), x, y, paint);
            canvas.drawText(set.getValueFormatter().getFormattedValue(entry.getY(), entry, 0, viewPortHandler), x, y + paint.getTextSize(), paint);
            angle += sweep;
        }
        paint.setColor(Color.BLACK);
        paint.setTextSize(16 * density);
        int width = (int) Math.max(1, hole > 0 ? 1.6f * hole : 2 * radius);
        paint.setTextAlign(Paint.Align.LEFT);
        StaticLayout text = new StaticLayout(centerText, paint, width, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
        canvas.save();
        canvas.translate(cx - width / 2f, cy - text.getHeight() / 2f);
        text.draw(canvas);
        canvas.restore();
    }
}
