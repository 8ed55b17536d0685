/*
 * Show and hide contract for fast-scroll indicator parts, with callbacks for shown and hidden.
 */
package ui.fastscroll;

public interface IndicatorVisibility {

    void show();

    void hide();

    void onShown();

    void onHidden();

}
