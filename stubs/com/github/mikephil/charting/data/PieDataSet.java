// Stand-in for MPAndroidChart's com.github.mikephil.charting.data.PieDataSet.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IValueFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PieDataSet {
    private final List<PieEntry> entries;
    private List<Integer> colors = Collections.singletonList(Color.rgb(140, 234, 255));
    private IValueFormatter valueFormatter;
    private float valueTextSize = 13f;
    private int valueTextColor = Color.BLACK;
    private float sliceSpace = 0f;

    /**
     * The label is dropped here, unlike MPAndroidChart, which keeps it as the set's label.
     */
    public PieDataSet(List<PieEntry> entries, String label) {
        this.entries = entries == null ? new ArrayList<PieEntry>() : entries;
    }

    public List<PieEntry> getEntries() { return entries; }
    public int getEntryCount() { return entries.size(); }
    public PieEntry getEntryForIndex(int index) { return entries.get(index); }

    public List<Integer> getColors() { return colors; }
    public void setColors(List<Integer> colors) {
        this.colors = colors == null || colors.isEmpty()
                ? Collections.singletonList(Color.rgb(140, 234, 255)) : new ArrayList<>(colors);
    }
    /** Colour of the given entry index; colours are cycled when there are fewer than entries. */
    public int getColor(int index) { return colors.get(index % colors.size()); }

    public IValueFormatter getValueFormatter() { return valueFormatter; }
    public void setValueFormatter(IValueFormatter valueFormatter) { this.valueFormatter = valueFormatter; }
    public float getValueTextSize() { return valueTextSize; }
    public void setValueTextSize(float valueTextSize) { this.valueTextSize = valueTextSize; }
    public int getValueTextColor() { return valueTextColor; }
    public void setValueTextColor(int valueTextColor) { this.valueTextColor = valueTextColor; }
    public float getSliceSpace() { return sliceSpace; }
    /**
     * Only floored at 0 here; MPAndroidChart also caps it at 20 and converts dp to pixels.
     */
    public void setSliceSpace(float sliceSpace) { this.sliceSpace = Math.max(0f, sliceSpace); }
}
