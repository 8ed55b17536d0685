package ui.listeners;

import android.app.Activity;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import drawer.DrawerToggle;
import eu.lorvebex.sdn.main.ui.SDMMainActivity;
import logging.Logger2;

/**
 * Drawer callbacks are logged and then passed on to the current fragment, if it listens to the
 * drawer too.
 */
public final class MainActivityDrawerListener extends DrawerToggle {
    public final SDMMainActivity activity;
    public MainActivityDrawerListener(SDMMainActivity mainActivity, Activity hostActivity, DrawerLayout drawerLayout) {
        super(hostActivity, drawerLayout);
        this.activity = mainActivity;
    }

    @Override // androidx.drawerlayout.widget.DrawerLayout.c_2
    public final void F1(View view) {
        Logger2.tagged(SDMMainActivity.TAG).logMessage("onDrawerOpened");
        SDMMainActivity mainActivity = this.activity;
        // A missing fragment, or one that does not implement the drawer listener, makes the
        // callback do nothing after logging.
        if (mainActivity.R1() != null && (mainActivity.R1().P3() instanceof DrawerLayout.c_2)) {
            ((DrawerLayout.c_2) mainActivity.R1().P3()).F1(view);
        }
    }

    @Override // androidx.drawerlayout.widget.DrawerLayout.c_2
    public final void F2(View view) {
        Logger2.tagged(SDMMainActivity.TAG).logMessage("onDrawerClosed");
        SDMMainActivity mainActivity = this.activity;
        if (mainActivity.R1() != null && (mainActivity.R1().P3() instanceof DrawerLayout.c_2)) {
            ((DrawerLayout.c_2) mainActivity.R1().P3()).F2(view);
        }
    }

    @Override // androidx.drawerlayout.widget.DrawerLayout.c_2
    public final void W(int state) {
        SDMMainActivity mainActivity = this.activity;
        if (mainActivity.R1() != null && (mainActivity.R1().P3() instanceof DrawerLayout.c_2)) {
            ((DrawerLayout.c_2) mainActivity.R1().P3()).W(state);
        }
    }

    @Override // androidx.drawerlayout.widget.DrawerLayout.c_2
    public final void p1(float f, View view) {
        SDMMainActivity mainActivity = this.activity;
        if (mainActivity.R1() != null && (mainActivity.R1().P3() instanceof DrawerLayout.c_2)) {
            ((DrawerLayout.c_2) mainActivity.R1().P3()).p1(f, view);
        }
    }
}
