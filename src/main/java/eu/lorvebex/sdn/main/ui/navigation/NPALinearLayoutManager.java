/*
 * Vertical, non-reversed linear layout manager that turns off predictive item animations, so
 * RecyclerView animates item changes without predictive pre-layout.
 */
package eu.lorvebex.sdn.main.ui.navigation;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

public final class NPALinearLayoutManager extends LinearLayoutManager {
    public NPALinearLayoutManager(Context context) {
        super(context, VERTICAL, false);
    }

    public NPALinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public final boolean supportsPredictiveItemAnimations() {
        return false;
    }
}
