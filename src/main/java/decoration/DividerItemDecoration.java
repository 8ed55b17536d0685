package decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A line between the rows of a list, in the theme's list divider. mode is the orientation it
 * draws for (1 = LinearLayoutManager.VERTICAL, a line below each row; 0 = HORIZONTAL).
 */
public class DividerItemDecoration extends androidx.recyclerview.widget.DividerItemDecoration {
    public int mode = LinearLayoutManager.VERTICAL;

    public DividerItemDecoration(Context context) {
        super(context, LinearLayoutManager.VERTICAL);
    }

    @Override
    public void setOrientation(int orientation) {
        // The base rejects values other than HORIZONTAL and VERTICAL before mode is updated, so
        // mode keeps a valid value.
        super.setOrientation(orientation);
        mode = orientation;
    }

    public int getOrientation() {
        return mode;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Reapplies mode before each measure, so the base always works with the orientation
        // getOrientation() reports.
        super.setOrientation(mode);
        super.getItemOffsets(outRect, view, parent, state);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Same as for the offsets, so drawing and spacing agree.
        super.setOrientation(mode);
        super.onDraw(c, parent, state);
    }
}
