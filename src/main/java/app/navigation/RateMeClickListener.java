package app.navigation;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import app.core.NagHelper;
import eu.lorvebex.sdn.main.ui.navigation.NavigationFragment;

/**
 * The drawer's rating request: kind 0 opens the app's store page, kind 1 dismisses the request.
 * Either answer is counted ("rateme.clicked", "rateme.dismissed"), so RateMeCheck asks no more,
 * and the entry leaves the drawer.
 */
public final class RateMeClickListener implements View.OnClickListener {
    public final NagHelper nagHelper;
    public final NavigationFragment fragment;
    public final View entry;
    public final int kind;

    public RateMeClickListener(NagHelper nagHelper, NavigationFragment fragment, View entry, int kind) {
        this.nagHelper = nagHelper;
        this.fragment = fragment;
        this.entry = entry;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        SharedPreferences prefs = nagHelper.prefs;
        // Any kind other than 0 is counted as a dismissal.
        String key = kind == 0 ? "rateme.clicked" : "rateme.dismissed";
        // A running count is kept: each click adds 1 to the stored value, e.g. 0 becomes 1 on the
        // first click. apply writes in the background.
        prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).apply();
        if (kind == 0) {
            String packageName = view.getContext().getPackageName();
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            // On a device with no store app, the first start throws ActivityNotFoundException and
            // the same page opens as a web link instead.
            try {
                fragment.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
            }
        }
        // The entry is removed only while it still has a ViewGroup parent, so a second click does
        // not fail here.
        if (entry.getParent() instanceof ViewGroup) ((ViewGroup) entry.getParent()).removeView(entry);
        // Drops the fragment's reference to the removed entry.
        fragment.setRateMeEntry(null);
    }
}
