/*
 * Feeds a ViewPager with one fragment per entry of pageItems, keeping live fragments and saved
 * fragment states in sparse arrays keyed by position. During a pager pass, instantiateItem and
 * destroyItem queue adds and removes into one shared FragmentTransaction, which finishUpdate
 * commits and clears. setPrimaryItem turns menu and user-visible hint on for the given fragment
 * and off for the other stored ones. saveState and restoreState move both arrays through a Bundle,
 * so pages come back with their state after recreation. The fragment built for each page depends
 * on the type of the DetailsPagerAdapter this instance must be.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.collection.SparseArrayCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import app.cleaner.AppJunk;
import app.dialog.GarriRenDetailsFragment;
import app.quabefen.settings.Corpse;
import app.quabefen.ui.QuabeFenFragment;
import duplicates.CloneSet;
import eu.lorvebex.sdn.duplicates.ui.details.cloneset.CloneSetFragment;
import eu.lorvebex.sdn.garbenex.core.filter.Filter;
import pager.DetailsPagerAdapter;
import cylavio.GarbeNexDetailsFragment;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class FragmentStatePagerAdapter<T> extends PagerAdapter {
    public FragmentTransaction transaction = null;

    /**
     * The hosting activity, used only to invalidate the options menu when the primary page
     * changes.
     */
    public final FragmentActivity fragmentManager;
    public final FragmentManager manager;
    /**
     * The only constructor sets this to true, so the saved-state branches below always run.
     */
    public final boolean saveStates;

    /**
     * Fragment states saved when a page is destroyed, keyed by page position and reapplied when
     * that position is instantiated again.
     */
    public SparseArrayCompat<Fragment.SavedState> savedStates = new SparseArrayCompat<>();

    /**
     * Fragments currently created, keyed by page position; instantiateItem reuses an entry here
     * instead of building a second fragment.
     */
    public SparseArrayCompat<Fragment> fragments = new SparseArrayCompat<>();
    public Fragment currentPrimary = null;

    public final ArrayList<T> pageItems = new ArrayList<>();


    public FragmentStatePagerAdapter(FragmentActivity fragmentManager, FragmentManager manager) {
        this.fragmentManager = fragmentManager;
        this.manager = manager;
        this.saveStates = true;
    }

    @Override
    @SuppressLint("CommitTransaction")
    public final void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        FragmentManager manager = this.manager;
        // Opened lazily, so all adds and removes of one pager pass share a single transaction.
        if (this.transaction == null) {
            this.transaction = manager.beginTransaction();
        }

        if (this.saveStates) {
            if (position >= 0) {
                // Saves the leaving fragment's state under its page position; a
                // negative position saves nothing.
                this.savedStates.put(position, manager.saveFragmentInstanceState(fragment));
            }
        }

        // Remove the entry stored under this position from the fragment array
        this.fragments.remove(position);

        // Only queued here; the removal happens when finishUpdate() commits the pending
        // transaction.
        this.transaction.remove(fragment);

    }

    @Override
    public final void finishUpdate(ViewGroup container) {
        FragmentTransaction transaction = this.transaction;
        if (transaction != null) {
            // A transaction already added to the back stack cannot be committed this way, so
            // commitNowAllowingStateLoss throws instead.
            transaction.commitNowAllowingStateLoss();
            // Cleared so the next destroyItem or instantiateItem opens a fresh transaction.
            this.transaction = null;
        }
    }

    @Override
    public final void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        // A repeated call for the current primary does nothing.
        if (fragment != this.currentPrimary) {

            // Every stored fragment, possibly including the new primary, is switched off first;
            // the new one is then switched on, so only it contributes menu items.
            for (int i = 0; i < this.fragments.size(); i++) {
                final int key = this.fragments.keyAt(i);
                Fragment maybeOldPrimary = (Fragment) this.fragments.get(key, null);
                maybeOldPrimary.setHasOptionsMenu(false);
                maybeOldPrimary.setMenuVisibility(false);
                maybeOldPrimary.setUserVisibleHint(false);
            }
            fragment.setHasOptionsMenu(true);
            fragment.setMenuVisibility(true);
            fragment.setUserVisibleHint(true);

            this.currentPrimary = fragment;
            // Rebuilds the activity's menu so it reflects the new primary fragment's options.
            fragmentManager.invalidateOptionsMenu();
        }
    }

    @Override
    public final void startUpdate(ViewGroup container) {
    }

    @Override
    @SuppressLint("CommitTransaction")
    public final Object instantiateItem(ViewGroup container, int position) {
        // Reuse a fragment that already exists for this position
        final Fragment fragment = (Fragment) this.fragments.get(position, null);

        if (fragment != null) {
            return fragment;
        }

        if (this.transaction == null) {
            FragmentManager manager = this.manager;
            this.transaction = manager.beginTransaction();
        }

        // Build the details fragment matching the adapter's page type
        final Object pageItem = this.pageItems.get(position);
        final Fragment item;
        // The cast requires this adapter to be a DetailsPagerAdapter, or it throws
        // ClassCastException; pageItems.get above also throws if position is outside the list.
        // Each branch passes the item's identifier under itemIdentifier, and only type 1 passes it
        // as a Parcelable.
        switch (((DetailsPagerAdapter) this).type) {
            case 0: {
                AppJunk appJunk = (AppJunk) pageItem;
                item = new GarriRenDetailsFragment();
                Bundle arguments = new Bundle();
                arguments.putString("itemIdentifier", appJunk.getIdentifier());
                item.setArguments(arguments);
                break;
            }
            case 1: {
                Corpse corpse = (Corpse) pageItem;
                item = new QuabeFenFragment();
                Bundle arguments = new Bundle();
                arguments.putParcelable("itemIdentifier", corpse.identifier);
                item.setArguments(arguments);
                break;
            }
            case 2: {
                CloneSet cloneSet = (CloneSet) pageItem;
                item = new CloneSetFragment();
                Bundle arguments = new Bundle();
                arguments.putString("itemIdentifier", cloneSet.identifier);
                item.setArguments(arguments);
                break;
            }
            default: {
                Filter filter = (Filter) pageItem;
                item = new GarbeNexDetailsFragment();
                Bundle arguments = new Bundle();
                arguments.putString("itemIdentifier", filter.getIdentifier());
                item.setArguments(arguments);
                break;
            }
        }

        if (this.saveStates) {
            // Example: a page at position 3 that was destroyed earlier left its state under key 3,
            // and that state seeds the new fragment here.
            Fragment.SavedState fss = (Fragment.SavedState) this.savedStates.get(position, null);
            if (fss != null) {
                // Saved state may only be applied to a fragment not yet attached to a manager;
                // setInitialSavedState throws otherwise.
                item.setInitialSavedState(fss);
            }
        }

        // A freshly built fragment is never the current primary, so it starts with menu and hint
        // off until setPrimaryItem selects it.
        if (item != this.currentPrimary) {
            item.setHasOptionsMenu(false);
            item.setMenuVisibility(false);
            item.setUserVisibleHint(false);
        }
        this.fragments.put(position, item);
        // Queued like the removals and committed in finishUpdate().
        this.transaction.add(container.getId(), item);
        return item;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // ViewPager uses this to match a page view to the fragment returned by instantiateItem.
        return ((Fragment) object).getView() == view;
    }

    @Override
    public final Parcelable saveState() {
        Bundle state = null;

        if (this.saveStates) {
            state = new Bundle();
            for (int i = 0; i < this.savedStates.size(); i++) {
                final int key = this.savedStates.keyAt(i);
                Fragment.SavedState value = this.savedStates.valueAt(i);
                // Saved states are stored under "s" plus the position, e.g. "s3"; restoreState()
                // reads them back with that prefix.
                state.putParcelable("s" + key, value);
            }
        }

        // Each live fragment is stored as a FragmentManager reference under "f" plus its position,
        // e.g. "f2", which restoreState resolves with getFragment.
        for (int i = 0; i < this.fragments.size(); i++) {
            if (state == null) {
                state = new Bundle();
            }

            final int key = this.fragments.keyAt(i);
            Fragment f = this.fragments.valueAt(i);
            String keyString = "f" + key;
            manager.putFragment(state, keyString, f);
        }
        // With saveStates true, the result is always a Bundle, which is empty when there is
        // nothing to save.
        return state;
    }

    @Override
    public final void restoreState(Parcelable state, ClassLoader loader) {
        if (state == null) {
            return;
        }

        Bundle bundle = (Bundle) state;
        // The loader is set before any read, so the SavedState parcelables unpack with the given
        // class loader.
        bundle.setClassLoader(loader);

        // Both arrays are cleared first, so entries absent from the bundle do not survive.
        this.fragments.clear();
        this.savedStates.clear();
        Iterator<String> keys = bundle.keySet().iterator();

        while (keys.hasNext()) {
            final String key = keys.next();
            // The position is the key without its first letter, e.g. "s3" gives 3; a key with that
            // letter and no number after it makes parseInt throw NumberFormatException.
            if (key.startsWith("s") && this.saveStates) {
                final int keyInt = Integer.parseInt(key.substring(1));
                final Fragment.SavedState s = bundle.getParcelable(key);
                if (s != null) {
                    savedStates.put(keyInt, s);
                }
            } else if (key.startsWith("f")) {
                final int keyInt = Integer.parseInt(key.substring(1));
                Fragment f = this.manager.getFragment(bundle, key);
                if (f != null) {
                    // Restored fragments start switched off until setPrimaryItem() marks one as
                    // the primary page.
                    f.setHasOptionsMenu(false);
                    f.setMenuVisibility(false);
                    f.setUserVisibleHint(false);
                    fragments.put(keyInt, f);
                }
            }
        }
    }

    @Override
    public final int getCount() {
        // The page count, so pageItems must hold one entry per page before the pager asks for
        // items.
        return this.pageItems.size();
    }
}
