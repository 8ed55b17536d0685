package decoration;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * A line between the rows of a vertical list, in the theme's list divider.
 */
public class DividerItemDecoration extends androidx.recyclerview.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context) {
        super(context, LinearLayoutManager.VERTICAL);
    }
}
