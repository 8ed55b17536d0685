// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by Maven Central): a chart
// renderer, so a plain stand-in written from this app's callers: it holds what the code gives it
// and draws nothing.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet {
    private final List<PieEntry> entries;
    private final String label;
    private float sliceSpace;
    private float selectionShift;
    private List<Integer> colors = new ArrayList<>();

    public PieDataSet(List<PieEntry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public List<PieEntry> getEntries() {
        return entries;
    }

    public String getLabel() {
        return label;
    }

    public float getSliceSpace() {
        return sliceSpace;
    }

    /**
     * Kept as given; the library clamps it to 0..20 dp.
     */
    public void setSliceSpace(float sliceSpace) {
        this.sliceSpace = sliceSpace;
    }

    public float getSelectionShift() {
        return selectionShift;
    }

    public void setSelectionShift(float selectionShift) {
        this.selectionShift = selectionShift;
    }

    public List<Integer> getColors() {
        return colors;
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }
}
