/*
 * Checks that the analyzer's share bar asks for a redraw when its share changes.
 */
package eu.lorvebex.sdn.ui;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The storage analyzer's share bar of a row. */
@RunWith(RobolectricTestRunner.class)
public class ProgressBackgroundTest {

    @Test
    public void aNewShareIsDrawnOnABarOfTheSameSize() {
        ProgressBackground bar = new ProgressBackground(RuntimeEnvironment.getApplication(), null);
        bar.layout(0, 0, 200, 20);
        bar.draw(new Canvas(Bitmap.createBitmap(200, 20, Bitmap.Config.ARGB_8888)));
        // After one draw at 200 × 20, setting a new share of 0.8 must mark the bar dirty.
        bar.setProgress(0.8f);
        assertTrue(bar.isDirty());
    }
}
