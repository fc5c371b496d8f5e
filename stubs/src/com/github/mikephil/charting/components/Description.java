// Stand-in for MPAndroidChart 3.0, which no registry here serves: members the app calls, keeping what it is given.
package com.github.mikephil.charting.components;

public class Description {

    private boolean enabled = true;
    private String text = "";
    private float textSize;

    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public float getTextSize() { return textSize; }
    public void setTextSize(float size) { textSize = size; }
}
