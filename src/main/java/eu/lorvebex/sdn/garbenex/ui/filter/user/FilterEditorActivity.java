/*
 * Hosts the filter editor's main fragment and keeps the filter being edited as a
 * SavedFilter.Builder. onCreate takes its dependencies from the app component, then reads the
 * filter JSON from the saved state or the launch intent's "filter" extra. It builds from that
 * JSON, or starts an empty builder when none is given. onSaveInstanceState writes the builder back
 * as JSON under the same key, so edits survive recreation.
 */
package eu.lorvebex.sdn.garbenex.ui.filter.user;

import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.R;
import app.core.Gate;
import app.core.LogUtil;
import app.di.AppComponent;
import app.ui.SingleFragmentActivity;
import eu.lorvebex.sdn.garbenex.core.filter.SavedFilter;
import garbenex.filter.FilterManager;
import upgrade.Upgrade;
import upgrade.UpgradeControl;

import java.io.IOException;

public class FilterEditorActivity extends SingleFragmentActivity {
    public static final String logTag = App.logTag("GarbeNex", "FilterEditorActivity");
    public FilterManager filterManager;
    public SavedFilter.Builder filterSpec;
    public UpgradeControl proChecker;

    @Override
    public final void onBackPressed() {
        Fragment currentFragment = this.fragment;
        // Back goes to the default handling unless the current fragment is a Gate whose isReady
        // returns true; in that case the press is consumed here.
        if (currentFragment instanceof Gate ? !((Gate) currentFragment).isReady() : true) {
            super.onBackPressed();
        }

    }

    @Override
    public final String getFragmentTag() {
        // The tag is the main editor fragment's class name.
        return FilterEditorMainFragment.class.getName();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppComponent component = App.getInstance().appComponent;
        this.baseDependency = component.baseDependencyProvider.get();
        this.proChecker = component.upgradeControlProvider.get();
        this.filterManager = component.filterManagerProvider.get();

        String filterContent;
        // After recreation the saved copy wins over the intent, so edits made since launch are
        // kept.
        if (savedInstanceState == null) {
            filterContent = getIntent().getStringExtra("filter");
        } else {
            filterContent = savedInstanceState.getString("filter");
        }

        if (filterContent == null) {
            this.filterSpec = new SavedFilter.Builder();
        } else {
            try {
                SavedFilter.AdapterHolder converter = new SavedFilter.AdapterHolder();
                this.filterSpec = new SavedFilter.Builder(converter.adapter.fromJson(filterContent));
            } catch (IOException e) {
                LogUtil.log(logTag, e, null, null);
            }
        }

        // Without the GarbeNex upgrade the activity shows a notice and closes right after
        // setup.
        if (!proChecker.hasUpgrade(Upgrade.GARBENEX)) {
            Toast.makeText(this, R.string.info_requires_pro, Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Uses the "filter" key that onCreate reads back on recreation.
        SavedFilter.AdapterHolder converter = new SavedFilter.AdapterHolder();
        SavedFilter.Builder filterSpec = this.filterSpec;
        final SavedFilter filter = new SavedFilter(filterSpec);
        outState.putString("filter", converter.adapter.toJson(filter));
        super.onSaveInstanceState(outState);
    }
}
