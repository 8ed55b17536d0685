package filterpager;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.garbenex.ui.filter.stock.StockFilterFragment;
import eu.lorvebex.sdn.garbenex.ui.filter.user.UserFilterFragment;

/**
 * The filter manager's tabs: the general stock filters, the system stock filters and the user's
 * own filters. A stock tab hands its filter type to the fragment as the "type" argument.
 */
public final class FilterPagerAdapter extends FragmentStatePagerAdapter {
    public final Context context;

    public FilterPagerAdapter(Context context, FragmentManager fragmentManager, int behavior) {
        // The behavior flag goes straight to FragmentStatePagerAdapter, which uses it to decide
        // which fragments get resumed.
        super(fragmentManager, behavior);
        this.context = context;
    }

    @Override
    public int getCount() {
        // Fixed at three tabs. getItem and getPageTitle map 0 and 1 to the stock filters and any
        // other position to the user's filters.
        return 3;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions 0 and 1 share one fragment class and differ only in the type argument: 0 is
        // GENERIC, 1 is SPECIFIC.
        if (position == 2) return new UserFilterFragment();
        Fragment fragment = new StockFilterFragment();
        Bundle arguments = new Bundle();
        arguments.putString("type", position == 0 ? "GENERIC" : "SPECIFIC");
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) return context.getString(R.string.garbenex_filter_tab_generic);
        if (position == 1) return context.getString(R.string.garbenex_filter_tab_specific);
        return context.getString(R.string.garbenex_filter_tab_user);
    }
}
