// Stand-in for MPAndroidChart's com.github.mikephil.charting.highlight.Highlight: the app only
// receives it, so it carries nothing.
package com.github.mikephil.charting.highlight;

public class Highlight {
}
