package app.ui;

import ui.fastscroll.DefaultScrollIndicator;

/**
 * The look of the lists' fast scrollers: the default handle and bubble.
 */
public class FastScrollViewProvider extends DefaultScrollIndicator {
}
