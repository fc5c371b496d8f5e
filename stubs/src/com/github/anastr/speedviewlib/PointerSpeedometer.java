// Stand-in for SpeedView's PointerSpeedometer, which no registry here serves: a plain gauge view
// with the members the app calls. It draws its value as an arc of its maximum, and the unit.
package com.github.anastr.speedviewlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class PointerSpeedometer extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int speed;
    private int maxSpeed = 100;
    private String unit = "";

    public PointerSpeedometer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getSpeed() { return speed; }
    public int getMaxSpeed() { return maxSpeed; }
    public String getUnit() { return unit; }

    public void setMaxSpeed(int maxSpeed) {
        this.maxSpeed = maxSpeed;
        invalidate();
    }

    /** Moves the pointer to the value, kept within 0 and the maximum. */
    public void speedTo(int speed) {
        this.speed = Math.max(0, Math.min(speed, maxSpeed));
        invalidate();
    }

    public void setUnit(String unit) {
        this.unit = unit;
        invalidate();
    }

    // Animation and text placement: the renderer's part.
    public void setUnitUnderSpeedText(boolean under) { }
    public void setTrembleDegree(float degree) { }
    public void setUnitSpeedInterval(float interval) { }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight()) - 16f;
        RectF arc = new RectF((getWidth() - size) / 2, 8f, (getWidth() + size) / 2, 8f + size);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(12f);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(arc, 135, 270, false, paint);
        paint.setColor(Color.rgb(21, 101, 192));
        canvas.drawArc(arc, 135, 270f * speed / Math.max(1, maxSpeed), false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(28f);
        paint.setColor(Color.BLACK);
        canvas.drawText(speed + " " + unit, getWidth() / 2f, getHeight() / 2f, paint);
    }
}
