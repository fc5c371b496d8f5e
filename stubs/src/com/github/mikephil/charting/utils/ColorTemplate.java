// Stand-in for MPAndroidChart 3.0, which no registry here serves: members the app calls, keeping what it is given.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

/** Colour sets for slices and lines. */
public class ColorTemplate {

    public static final int[] COLORFUL_COLORS = { Color.rgb(230, 81, 0), Color.rgb(46, 125, 50), Color.rgb(21, 101, 192) };
    public static final int[] VORDIPLOM_COLORS = { Color.rgb(255, 213, 79), Color.rgb(129, 199, 132), Color.rgb(100, 181, 246) };
    public static final int[] JOYFUL_COLORS = { Color.rgb(240, 98, 146), Color.rgb(255, 138, 101), Color.rgb(77, 182, 172) };
    public static final int[] LIBERTY_COLORS = { Color.rgb(144, 164, 174), Color.rgb(161, 136, 127), Color.rgb(149, 117, 205) };
    public static final int[] PASTEL_COLORS = { Color.rgb(197, 225, 165), Color.rgb(255, 224, 178), Color.rgb(179, 229, 252) };

    public static int getHoloBlue() {
        return Color.rgb(51, 181, 229);
    }
}
