/*
 * Assigns the activity's pager, tab layout and toolbar fields from the given view by id, and
 * clears all three on a single allowed unbind.
 */
package eu.lorvebex.sdn.garbenex.ui.filter;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;

import eu.lorvebex.sdn.R;

public final class FilterManagerActivity_ViewBinding implements Unbinder {
    public FilterManagerActivity target;

    public FilterManagerActivity_ViewBinding(FilterManagerActivity filterManagerActivity, View view) {
        this.target = filterManagerActivity;
        // The casts require each id to name a view of the matching type, or construction throws
        // ClassCastException. A missing id leaves the field null.
        filterManagerActivity.viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        filterManagerActivity.mTabLayout = (TabLayout) view.findViewById(R.id.tablayout);
        filterManagerActivity.toolbar = (Toolbar) view.findViewById(R.id.toolbar);
    }

    @Override
    public final void unbind() {
        FilterManagerActivity filterManagerActivity = this.target;
        // A repeated unbind sees the cleared target and throws IllegalStateException.
        if (filterManagerActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        filterManagerActivity.viewPager = null;
        filterManagerActivity.mTabLayout = null;
        filterManagerActivity.toolbar = null;
    }
}
