// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by Maven Central): a chart
// renderer, so a plain stand-in written from this app's callers: it holds what the code gives it
// and draws nothing.
package com.github.mikephil.charting.animation;

public class Easing {
    /** Maps the elapsed share of an animation (0..1) to the share of its change. */
    public interface EasingFunction {
        float getInterpolation(float input);
    }

    public static final EasingFunction EaseInOutQuad = input -> input < 0.5f
            ? 2 * input * input
            : 1 - 2 * (1 - input) * (1 - input);
}
