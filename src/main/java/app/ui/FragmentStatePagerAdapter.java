package app.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.a0_2;
import androidx.fragment.app.z_2;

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

/**
 * Pager adapter that keeps one fragment per position and saves the state of removed pages by
 * position, so swiping back restores them.
 */
public abstract class FragmentStatePagerAdapter<T> extends d1.a_2 {
    public androidx.fragment.app.a_2 transaction = null;

    public final androidx.fragment.app.q_2 fragmentManager;
    public final z_2 manager;
    public final boolean saveStates;

    public p.j_2<Fragment.d> savedStates = new p.j_2<>();

    public p.j_2<Fragment> fragments = new p.j_2<>();
    public Fragment currentPrimary = null;

    public final ArrayList<T> pageItems = new ArrayList<>();


    public FragmentStatePagerAdapter(androidx.fragment.app.q_2 fragmentManager, a0_2 manager) {
        this.fragmentManager = fragmentManager;
        this.manager = manager;
        this.saveStates = true;
    }

    @Override
    @SuppressLint("CommitTransaction")
    public final void a(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        z_2 manager = this.manager;
        if (this.transaction == null) {
            this.transaction = new androidx.fragment.app.a_2(manager);
        }

        int index = d(fragment);

        if (this.saveStates) {
            if (index >= 0) {
                // Saves the leaving fragment's state under the index from d(); a negative index
                // saves nothing.
                this.savedStates.i(index, manager.Y(fragment));
            }
        }

        // Remove the entry stored under this position from the fragment array
        final p.j_2<Fragment> mFragments = this.fragments;
        {
            // Marks the slot deleted with the sentinel and sets the garbage flag instead of
            // shifting arrays; the array is compacted later.
            final int[] keys = mFragments.i;
            final int size = mFragments.k;
            final int index2 = p.e_2.g(size, position, keys);

            if (index2 >= 0) {
                Object[] values = mFragments.j;
                if (values[index2] != p.j_2.l) {
                    values[index2] = p.j_2.l;
                    mFragments.h = true;
                }
            }
        }

        // Only queued here; the removal happens when b() commits the pending transaction.
        this.transaction.o(fragment);

    }

    @Override
    public final void b() {
        androidx.fragment.app.a_2 transaction = this.transaction;
        if (transaction != null) {
            // A transaction already added to the back stack cannot be committed this way, so this
            // throws instead.
            if (transaction.g) {
                throw new IllegalStateException("This transaction is already being added to the back stack");
            }
            transaction.h = false;
            transaction.q.z(transaction, true);
            // Cleared so the next page change starts a new transaction.
            this.transaction = null;
        }
    }

    @Override
    public final void j(Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != this.currentPrimary) {

            // Every stored fragment is switched off, including the new one, before the new one is
            // switched back on below.
            for (int i = 0; i < this.fragments.j(); i++) {
                final int key = this.fragments.h(i);
                Fragment maybeOldPrimary = (Fragment) this.fragments.g(key, null);
                maybeOldPrimary.E3(false);
                maybeOldPrimary.F3(false);
                maybeOldPrimary.H3(false);
            }
            fragment.E3(true);
            fragment.F3(true);
            fragment.H3(true);

            this.currentPrimary = fragment;
            // The options menu is rebuilt because the fragment providing it has changed.
            fragmentManager.invalidateOptionsMenu();
        }
    }

    @Override
    public final void l(ViewGroup container) {
    }

    @Override
    @SuppressLint("CommitTransaction")
    public final Object f(int position, ViewGroup container) {
        // Reuse a fragment that already exists for this position
        final Fragment fragment = (Fragment) this.fragments.g(position, null);

        // A cached fragment is returned without queuing any transaction.
        if (fragment != null) {
            return fragment;
        }

        if (this.transaction == null) {
            z_2 manager = this.manager;
            this.transaction = new androidx.fragment.app.a_2(manager);
        }

        // Build the details fragment matching the adapter's page type
        final Object pageItem = this.pageItems.get(position);
        final Fragment item;
        // The page type comes from the DetailsPagerAdapter subclass; this cast fails for any other
        // subclass.
        switch (((DetailsPagerAdapter) this).type) {
            case 0: {
                AppJunk appJunk = (AppJunk) pageItem;
                item = new GarriRenDetailsFragment();
                Bundle arguments = new Bundle();
                arguments.putString("itemIdentifier", appJunk.getIdentifier());
                item.D3(arguments);
                break;
            }
            case 1: {
                Corpse corpse = (Corpse) pageItem;
                item = new QuabeFenFragment();
                Bundle arguments = new Bundle();
                arguments.putParcelable("itemIdentifier", corpse.identifier);
                item.D3(arguments);
                break;
            }
            case 2: {
                CloneSet cloneSet = (CloneSet) pageItem;
                item = new CloneSetFragment();
                Bundle arguments = new Bundle();
                arguments.putString("itemIdentifier", cloneSet.identifier);
                item.D3(arguments);
                break;
            }
            default: {
                Filter filter = (Filter) pageItem;
                item = new GarbeNexDetailsFragment();
                Bundle arguments = new Bundle();
                arguments.putString("itemIdentifier", filter.getIdentifier());
                item.D3(arguments);
                break;
            }
        }

        if (this.saveStates) {
            Fragment.d fss = (Fragment.d) this.savedStates.g(position, null);
            if (fss != null) {
                // Saved state may only be applied to a fragment not yet attached to a manager.
                if (item.z_3 != null) {
                    throw new IllegalStateException("Fragment already added");
                }
                final Bundle savedFragmentState = fss.h;
                item.i = null == savedFragmentState ? null : savedFragmentState;
            }
        }

        // Non-primary pages start switched off, so only the current page is visible to the user
        // and shows its menu.
        if (item != this.currentPrimary) {
            item.E3(false);
            item.F3(false);
            item.H3(false);
        }
        this.fragments.i(position, item);
        // Queued like the removals and committed in b().
        this.transaction.e(container.getId(), item, null, 1);
        return item;
    }

    @Override
    public final boolean g(View view, Object object) {
        return ((Fragment) object).N == view;
    }

    @Override
    public final Parcelable i() {
        Bundle state = null;

        if (this.saveStates) {
            state = new Bundle();
            for (int i = 0; i < this.savedStates.j(); i++) {
                final int key = this.savedStates.h(i);
                Fragment.d value = this.savedStates.k(i);
                // Saved states are stored under "s" plus the position, e.g. "s3"; h() reads them
                // back with that prefix.
                state.putParcelable("s" + key, value);
            }
        }

        for (int i = 0; i < this.fragments.j(); i++) {
            if (state == null) {
                state = new Bundle();
            }

            final int key = this.fragments.h(i);
            Fragment f = this.fragments.k(i);
            String keyString = androidx.fragment.app.n.j("f", key);
            // Live fragments are stored by reference under "f" plus the position, e.g. "f2".
            manager.T(state, keyString, f);
        }
        return state;
    }

    @Override
    public final void h(Parcelable state, ClassLoader loader) {
        if (state == null) {
            return;
        }

        Bundle bundle = (Bundle) state;
        bundle.setClassLoader(loader);

        // Both maps are cleared first, so restored state replaces the current state instead of
        // merging with it.
        this.fragments.c();
        this.savedStates.c();
        Iterator<String> keys = bundle.keySet().iterator();

        while (keys.hasNext()) {
            final String key = keys.next();
            if (key.startsWith("s") && this.saveStates) {
                // The part after the prefix must be a number; any other key starting with "s" or
                // "f" throws NumberFormatException.
                final int keyInt = Integer.parseInt(key.substring(1));
                final Fragment.d s = bundle.getParcelable(key);
                if (s != null) {
                    savedStates.i(keyInt, s);
                }
            } else if (key.startsWith("f")) {
                final int keyInt = Integer.parseInt(key.substring(1));
                Fragment f = this.manager.F(key, bundle);
                if (f != null) {
                    // Restored fragments start switched off until j() marks one as the primary
                    // page.
                    f.E3(false);
                    f.F3(false);
                    f.H3(false);
                    fragments.i(keyInt, f);
                }
            }
        }
    }

    @Override
    public final int c() {
        return this.pageItems.size();
    }
}
