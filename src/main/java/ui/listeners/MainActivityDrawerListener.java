/*
 * Drawer toggle for the main activity that passes every drawer event on to the fragment in the
 * content container, when that fragment implements DrawerLayout.DrawerListener. Each callback
 * looks the fragment up again, so a fragment swapped in later still receives the events that
 * follow. With no fragment, or one that does not implement the interface, the event is not passed
 * on. Open and close are also logged. None of the four overrides calls super, so they replace the
 * toggle's own handling of these events.
 */
package ui.listeners;

import android.app.Activity;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.main.ui.SDMMainActivity;
import logging.Logger2;

public final class MainActivityDrawerListener extends ActionBarDrawerToggle {
    /**
     * Fragment lookups go through this activity's support fragment manager, not through the
     * hostActivity given to the superclass.
     */
    public final SDMMainActivity activity;
    public MainActivityDrawerListener(SDMMainActivity mainActivity, Activity hostActivity, DrawerLayout drawerLayout) {
        super(hostActivity, drawerLayout, R.string.drawer_open, R.string.drawer_close);
        this.activity = mainActivity;
    }

    @Override // androidx.drawerlayout.widget.DrawerLayout.DrawerListener
    public final void onDrawerOpened(View view) {
        Logger2.tagged(SDMMainActivity.TAG).logMessage("onDrawerOpened");
        SDMMainActivity mainActivity = this.activity;
        // The fragment is looked up twice, once for the instanceof test and once for the call.
        // instanceof is false for null, so an empty container is skipped.
        if (mainActivity.getSupportFragmentManager() != null && (mainActivity.getSupportFragmentManager().findFragmentById(R.id.content_container) instanceof DrawerLayout.DrawerListener)) {
            ((DrawerLayout.DrawerListener) mainActivity.getSupportFragmentManager().findFragmentById(R.id.content_container)).onDrawerOpened(view);
        }
    }

    @Override // androidx.drawerlayout.widget.DrawerLayout.DrawerListener
    public final void onDrawerClosed(View view) {
        Logger2.tagged(SDMMainActivity.TAG).logMessage("onDrawerClosed");
        SDMMainActivity mainActivity = this.activity;
        if (mainActivity.getSupportFragmentManager() != null && (mainActivity.getSupportFragmentManager().findFragmentById(R.id.content_container) instanceof DrawerLayout.DrawerListener)) {
            ((DrawerLayout.DrawerListener) mainActivity.getSupportFragmentManager().findFragmentById(R.id.content_container)).onDrawerClosed(view);
        }
    }

    @Override // androidx.drawerlayout.widget.DrawerLayout.DrawerListener
    public final void onDrawerStateChanged(int state) {
        SDMMainActivity mainActivity = this.activity;
        // Unlike open and close, state changes and slides are passed on without logging.
        if (mainActivity.getSupportFragmentManager() != null && (mainActivity.getSupportFragmentManager().findFragmentById(R.id.content_container) instanceof DrawerLayout.DrawerListener)) {
            ((DrawerLayout.DrawerListener) mainActivity.getSupportFragmentManager().findFragmentById(R.id.content_container)).onDrawerStateChanged(state);
        }
    }

    @Override // androidx.drawerlayout.widget.DrawerLayout.DrawerListener
    public final void onDrawerSlide(View view, float f) {
        SDMMainActivity mainActivity = this.activity;
        // The slide offset is passed through unchanged; for example, 0.5 means the drawer is half
        // open.
        if (mainActivity.getSupportFragmentManager() != null && (mainActivity.getSupportFragmentManager().findFragmentById(R.id.content_container) instanceof DrawerLayout.DrawerListener)) {
            ((DrawerLayout.DrawerListener) mainActivity.getSupportFragmentManager().findFragmentById(R.id.content_container)).onDrawerSlide(view, f);
        }
    }
}
