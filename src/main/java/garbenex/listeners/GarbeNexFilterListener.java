/*
 * Setup listener that, when setup ends with success, opens FilterManagerActivity from the
 * fragment's activity; a failed setup does nothing.
 */
package garbenex.listeners;

import android.content.Intent;

import eu.lorvebex.sdn.main.core.SetupTask;
import eu.lorvebex.sdn.garbenex.ui.GarbeNexAdapter;
import eu.lorvebex.sdn.garbenex.ui.GarbeNexFragment;
import eu.lorvebex.sdn.garbenex.ui.filter.FilterManagerActivity;

public final class GarbeNexFilterListener implements SetupTask.Listener, GarbeNexAdapter.FilterListener {
    public final GarbeNexFragment fragment;

    public GarbeNexFilterListener(GarbeNexFragment garbeNexFragment) {
        this.fragment = garbeNexFragment;
    }

    @Override
    public final void onSetupFinished(boolean z) {
        int i = GarbeNexFragment.initialMode;
        GarbeNexFragment garbeNexFragment = this.fragment;
        if (z) {
            Intent intent = new Intent(garbeNexFragment.getActivity(), FilterManagerActivity.class);
            // requireActivity throws if the fragment is not attached; startActivityIfNeeded
            // launches with request code 0, and only when a new activity instance is needed.
            garbeNexFragment.requireActivity().startActivityIfNeeded(intent, 0);
        }
    }
}
