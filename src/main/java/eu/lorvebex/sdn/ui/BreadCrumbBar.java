package eu.lorvebex.sdn.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import butterknife.ButterKnife;
import core.task.StorageFile;
import eu.lorvebex.sdn.R;

/**
 * A row of crumbs, one for each level of a path from the root to the current item; clicking a
 * crumb tells the listener, and the row scrolls to keep the last crumb in sight.
 */
public class BreadCrumbBar<CrumbT> extends LinearLayout {
    public LinearLayout currentPathLayout;
    public HorizontalScrollView scrollView;
    public CrumbListener<CrumbT> crumbListener;
    public OnCrumbClickListener<? super CrumbT> crumbNamer;
    public final List<CrumbT> crumbs = new ArrayList<>();

    /**
     * Told which crumb was clicked.
     */
    public interface CrumbListener<CrumbT> {
        void onCrumbClicked(CrumbT crumb);
    }

    /**
     * Gives the label of a crumb.
     */
    public interface OnCrumbClickListener<CrumbT> {
        String crumbLabel(CrumbT crumb);
    }

    public BreadCrumbBar(Context context) {
        this(context, null);
    }

    public BreadCrumbBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_breadcrumbbar, this, true);
        // Fills currentPathLayout and scrollView from the inflated layout; setCrumbs needs both.
        ButterKnife.bind(this);
    }

    /**
     * The file and each of its parents, root first.
     */
    public static ArrayList<StorageFile> buildCrumbs(StorageFile file) {
        ArrayList<StorageFile> result = new ArrayList<>();
        // Walks up until getParentFile gives null, collecting the file first. The reverse then
        // puts the topmost parent first and the file last.
        for (StorageFile current = file; current != null; current = current.getParentFile()) {
            result.add(current);
        }
        Collections.reverse(result);
        return result;
    }

    public void setBreadCrumbListener(CrumbListener<CrumbT> listener) {
        this.crumbListener = listener;
    }

    public void setCrumbNamer(OnCrumbClickListener<? super CrumbT> namer) {
        this.crumbNamer = namer;
    }

    /**
     * The last crumb, or null without crumbs.
     */
    public CrumbT getCurrentCrumb() {
        // The current crumb is the last one, the deepest level.
        return crumbs.isEmpty() ? null : crumbs.get(crumbs.size() - 1);
    }

    public void setCrumbs(List<? extends CrumbT> newCrumbs) {
        crumbs.clear();
        // A null list clears the bar, the same as an empty one.
        if (newCrumbs != null) crumbs.addAll(newCrumbs);
        currentPathLayout.removeAllViews();
        for (CrumbT crumb : crumbs) {
            TextView label = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.view_breadcrumbbar_item, currentPathLayout, false);
            // Without a namer the label is String.valueOf, which gives "null" for a null crumb.
            label.setText(crumbNamer != null ? crumbNamer.crumbLabel(crumb) : String.valueOf(crumb));
            // The listener is read at click time, so one set after setCrumbs still gets the
            // clicks.
            label.setOnClickListener(v -> {
                if (crumbListener != null) crumbListener.onCrumbClicked(crumb);
            });
            currentPathLayout.addView(label);
        }
        // Posted so that scrolling runs after the new crumbs are laid out; scrolling now would use
        // the old width.
        scrollView.post(() -> scrollView.fullScroll(FOCUS_RIGHT));
    }
}
