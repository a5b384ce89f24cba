// Stand-in for MPAndroidChart's com.github.mikephil.charting.utils.ViewPortHandler (placeholder only).
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
