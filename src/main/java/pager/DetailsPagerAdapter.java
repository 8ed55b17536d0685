package pager;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.ui.TypedPagerAdapter;

/**
 * Pages of a details screen, one per item; type picks the page fragment (0 app junk, 1 corpse,
 * 2 clone set, else filter).
 */
public class DetailsPagerAdapter<T> extends TypedPagerAdapter<T> {
    /**
     * Final, so one adapter never mixes page kinds; see the class comment for its values.
     */
    public final int type;

    /**
     * Type is kept as given; values other than 0, 1 and 2 all mean the filter page.
     */
    public DetailsPagerAdapter(FragmentActivity activity, FragmentManager manager, int type) {
        super(activity, manager);
        this.type = type;
    }
}
