// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by Maven Central): a chart
// renderer, so a plain stand-in written from this app's callers: it holds what the code gives it
// and draws nothing.
package com.github.mikephil.charting.components;

/** The chart's description text; the app sets none. */
public class Description {
}
