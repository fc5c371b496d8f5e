// Stand-in for MPAndroidChart 3.0, which no registry here serves: members the app calls, keeping what it is given.
package com.github.mikephil.charting.animation;

public class Easing {

    public enum EasingOption { EaseInOutQuad }
}
