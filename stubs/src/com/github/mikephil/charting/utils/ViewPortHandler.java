// Stand-in for MPAndroidChart 3.0, which no registry here serves: members the app calls, keeping what it is given.
package com.github.mikephil.charting.utils;

/** The drawing area; a renderer's part, with nothing the app calls. */
public class ViewPortHandler {
}
