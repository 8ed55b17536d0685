/*
 * Abstract FragmentStatePagerAdapter subclass that adds no behavior and passes both constructor
 * arguments through unchanged.
 */
package app.ui;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;


public abstract class TypedPagerAdapter<T> extends FragmentStatePagerAdapter<T> {
    public TypedPagerAdapter(FragmentActivity fragmentManager, FragmentManager manager) {
        super(fragmentManager, manager);
    }
}
