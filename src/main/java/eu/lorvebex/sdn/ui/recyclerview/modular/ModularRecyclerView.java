package eu.lorvebex.sdn.ui.recyclerview.modular;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The list of the presenter screens; clicks and selection come from its DataAdapter and the
 * SelectionController attached to it.
 */
public class ModularRecyclerView extends RecyclerView {

    /**
     * These constructors only pass through, so the view can be built in code or inflated from XML,
     * with or without a default style.
     */
    public ModularRecyclerView(Context context) {
        super(context);
    }

    public ModularRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ModularRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
