/*
 * Binds DebugFragment's views in the Butter Knife manner. The constructor finds each view by id in
 * the given root view, stores it in the fragment's fields, and attaches listener objects that
 * forward clicks to the fragment's handlers. The views that get listeners are also kept here, so
 * unbind can detach those listeners and clear the fragment's fields, once only.
 */
package eu.lorvebex.sdn.main.ui;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;

import eu.lorvebex.sdn.R;

public final class DebugFragment_ViewBinding implements Unbinder {
    public DebugFragment target;
    /**
     * Views that received listeners are kept so unbind can detach them; the fragment's own view
     * fields are cleared separately.
     */
    public View startDebugRunView;
    public View installIdView;
    public View loadAllToolsView;
    public View launchAccDebugTaskView;
    public View removeAccountView;

    /**
     * Every id must be present in view: a missing one that gets a listener fails with
     * NullPointerException, and a view of the wrong type fails the cast with ClassCastException.
     */
    public DebugFragment_ViewBinding(DebugFragment fragment, View view) {
        this.target = fragment;
        fragment.armedControls = view.findViewById(R.id.armed_controls);
        fragment.armedStatus = (TextView) view.findViewById(R.id.armed_status);
        fragment.armedToggle = (Button) view.findViewById(R.id.armed_toggle);
        View findViewById = view.findViewById(R.id.start_debug_run);
        // start_debug_run is both the fragment's debugRecordingTrigger field and a click target,
        // so it is stored in both places.
        fragment.debugRecordingTrigger = (Button) findViewById;
        this.startDebugRunView = findViewById;
        findViewById.setOnClickListener(new StartDebugRunListener(fragment));
        fragment.debugRecordingState = (TextView) view.findViewById(R.id.debug_run_state);
        fragment.disableRootCheck = (CheckBox) view.findViewById(R.id.disable_root_check);
        fragment.disableProCheck = (CheckBox) view.findViewById(R.id.disable_pro_check);
        fragment.enablePaidFeatures = (CheckBox) view.findViewById(R.id.enable_paid_features);
        View findViewById2 = view.findViewById(R.id.installid);
        fragment.installId = (TextView) findViewById2;
        this.installIdView = findViewById2;
        findViewById2.setOnClickListener(new InstallIdListener(fragment));
        View findViewById3 = view.findViewById(R.id.load_all_tools);
        // load_all_tools and remove_account only get click handlers; no fragment field holds them.
        this.loadAllToolsView = findViewById3;
        findViewById3.setOnClickListener(new LoadAllToolsListener(fragment));
        View findViewById4 = view.findViewById(R.id.launch_acc_debugtask);
        this.launchAccDebugTaskView = findViewById4;
        findViewById4.setOnClickListener(new DebugAccClickListener(fragment));
        // launch_acc_debugtask takes both a click and a long-click handler, and unbind removes
        // both.
        findViewById4.setOnLongClickListener(new DebugAccLongClickListener(fragment));
        View findViewById5 = view.findViewById(R.id.remove_account);
        this.removeAccountView = findViewById5;
        findViewById5.setOnClickListener(new RemoveAccountListener(fragment));
    }

    @Override
    public final void unbind() {
        DebugFragment debugFragment = this.target;
        // target doubles as the bound flag: it is cleared first, so a second unbind finds null and
        // throws IllegalStateException.
        if (debugFragment != null) {
            this.target = null;
            debugFragment.armedControls = null;
            debugFragment.armedStatus = null;
            debugFragment.armedToggle = null;
            debugFragment.debugRecordingTrigger = null;
            debugFragment.debugRecordingState = null;
            debugFragment.disableRootCheck = null;
            debugFragment.disableProCheck = null;
            debugFragment.enablePaidFeatures = null;
            debugFragment.installId = null;
            // Detaching listeners drops the views' references to the listener objects, each of
            // which holds the fragment.
            this.startDebugRunView.setOnClickListener(null);
            this.startDebugRunView = null;
            this.installIdView.setOnClickListener(null);
            this.installIdView = null;
            this.loadAllToolsView.setOnClickListener(null);
            this.loadAllToolsView = null;
            this.launchAccDebugTaskView.setOnClickListener(null);
            this.launchAccDebugTaskView.setOnLongClickListener(null);
            this.launchAccDebugTaskView = null;
            this.removeAccountView.setOnClickListener(null);
            this.removeAccountView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
