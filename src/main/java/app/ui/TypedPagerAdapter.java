package app.ui;

import androidx.fragment.app.a0_2;

/**
 * Thin typed base that only forwards both managers to the paging adapter.
 */
public abstract class TypedPagerAdapter<T> extends FragmentStatePagerAdapter<T> {
    public TypedPagerAdapter(androidx.fragment.app.q_2 fragmentManager, a0_2 manager) {
        super(fragmentManager, manager);
    }
}
