// Stand-in for MPAndroidChart's com.github.mikephil.charting.highlight.Highlight.
package com.github.mikephil.charting.highlight;

public class Highlight {
    private final float x;
    private final float y;
    private final int dataSetIndex;

    /** x is the entry index for pie charts, y the entry value. */
    public Highlight(float x, float y, int dataSetIndex) {
        this.x = x;
        this.y = y;
        this.dataSetIndex = dataSetIndex;
    }
}
