// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by Maven Central): a chart
// renderer, so a plain stand-in written from this app's callers: it holds what the code gives it
// and draws nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public class PieChart extends View {
    private final Legend legend = new Legend();
    private PieData data;
    private Highlight[] highlighted;
    private Description description;
    private OnChartValueSelectedListener selectionListener;
    private CharSequence centerText;
    private boolean drawEntryLabels;
    private boolean drawHoleEnabled;
    private boolean drawCenterText;
    private boolean rotationEnabled;
    private boolean highlightPerTapEnabled;
    private boolean usePercentValues;
    private int holeColor;
    private int transparentCircleColor;
    private int transparentCircleAlpha;
    private int centerTextColor;
    private int entryLabelColor;
    private float holeRadius;
    private float transparentCircleRadius;
    private float centerTextSize;
    private float entryLabelTextSize;
    private float rotationAngle;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieData getData() {
        return data;
    }

    public void setData(PieData data) {
        this.data = data;
    }

    /** Null clears the selection. */
    public void highlightValues(Highlight[] highlights) {
        this.highlighted = highlights;
    }

    public Legend getLegend() {
        return legend;
    }

    /**
     * Null until set, unlike MPAndroidChart, whose charts start with a default description.
     */
    public Description getDescription() {
        return description;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    /**
     * Kept but never called, since this stub handles no taps; the library calls it when a slice is
     * tapped.
     */
    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.selectionListener = listener;
    }

    public CharSequence getCenterText() {
        return centerText;
    }

    public void setCenterText(CharSequence centerText) {
        this.centerText = centerText;
    }

    public void setDrawEntryLabels(boolean drawEntryLabels) {
        this.drawEntryLabels = drawEntryLabels;
    }

    public void setDrawHoleEnabled(boolean drawHoleEnabled) {
        this.drawHoleEnabled = drawHoleEnabled;
    }

    public void setDrawCenterText(boolean drawCenterText) {
        this.drawCenterText = drawCenterText;
    }

    public boolean isRotationEnabled() {
        return rotationEnabled;
    }

    public void setRotationEnabled(boolean rotationEnabled) {
        this.rotationEnabled = rotationEnabled;
    }

    public boolean isHighlightPerTapEnabled() {
        return highlightPerTapEnabled;
    }

    public void setHighlightPerTapEnabled(boolean highlightPerTapEnabled) {
        this.highlightPerTapEnabled = highlightPerTapEnabled;
    }

    public void setUsePercentValues(boolean usePercentValues) {
        this.usePercentValues = usePercentValues;
    }

    public void setHoleColor(int holeColor) {
        this.holeColor = holeColor;
    }

    public void setTransparentCircleColor(int transparentCircleColor) {
        this.transparentCircleColor = transparentCircleColor;
    }

    public void setTransparentCircleAlpha(int transparentCircleAlpha) {
        this.transparentCircleAlpha = transparentCircleAlpha;
    }

    public void setCenterTextColor(int centerTextColor) {
        this.centerTextColor = centerTextColor;
    }

    public void setEntryLabelColor(int entryLabelColor) {
        this.entryLabelColor = entryLabelColor;
    }

    public void setHoleRadius(float holeRadius) {
        this.holeRadius = holeRadius;
    }

    public void setTransparentCircleRadius(float transparentCircleRadius) {
        this.transparentCircleRadius = transparentCircleRadius;
    }

    public void setCenterTextSize(float centerTextSize) {
        this.centerTextSize = centerTextSize;
    }

    public void setEntryLabelTextSize(float entryLabelTextSize) {
        this.entryLabelTextSize = entryLabelTextSize;
    }

    public float getRotationAngle() {
        return rotationAngle;
    }

    /**
     * Kept as given; MPAndroidChart reduces the angle to 0..360.
     */
    public void setRotationAngle(float rotationAngle) {
        this.rotationAngle = rotationAngle;
    }

    /** Nothing is drawn, so the animation has nothing to move. */
    public void animateY(int durationMillis, Easing.EasingFunction easing) {
    }
}
