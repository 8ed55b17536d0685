package layout;

import android.widget.LinearLayout;

/**
 * Layout parameters for the editors of the entry boxes.
 */
public final class Layouts {

    private Layouts() {
    }

    /**
     * A row of a vertical LinearLayout: the given width, as tall as its content.
     */
    public static class LayoutParams extends LinearLayout.LayoutParams {
        public LayoutParams(int width) {
            // The height is always WRAP_CONTENT, and only the width is chosen.
            super(width, WRAP_CONTENT);
        }
    }
}
