/*
 * Connects ExcludeActivity to its layout. The constructor looks up each view by id in the source
 * view and stores it in the activity's field. It also gives each of the seven tag checkboxes its
 * own listener, which forwards to onTagCheckBoxChanged. The checkbox views are kept here as well,
 * so unbind can detach their listeners after clearing the activity's fields. unbind works once; a
 * second call throws because target has been cleared.
 */
package eu.lorvebex.sdn.exclusions.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import eu.lorvebex.sdn.R;

public class ExcludeActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    public ExcludeActivity target;

    /**
     * Kept only so unbind can remove the listener from each checkbox.
     */
    public View globalView;
    public View appControlView;
    public View quabeFenView;
    public View garbeNexView;
    public View garriRenView;
    public View duplicatesView;
    public View databasesView;

    /**
     * Listeners are attached here, before onCreate sets any state, so the activity's own
     * setChecked calls reach its handler. Each cast assumes the view type in the layout. A missing
     * id gives null, which fails when its listener is set.
     */
    public ExcludeActivity_ViewBinding(final ExcludeActivity target, View source) {
        this.target = target;

        View view;
        target.toolbar = (Toolbar) source.findViewById(R.id.toolbar);
        target.excludeInput = (EditText) source.findViewById(R.id.excludeinput);
        target.excludeInputLabel = (TextView) source.findViewById(R.id.excludeinput_label);
        target.testInput = (EditText) source.findViewById(R.id.testinput);
        target.testInputLabel = (TextView) source.findViewById(R.id.testinput_label);
        view = source.findViewById(R.id.global);
        target.global = (CheckBox) view;
        globalView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new GlobalCheckListener(target));
        view = source.findViewById(R.id.appcontrol);
        target.appControl = (CheckBox) view;
        appControlView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new AppControlCheckListener(target));
        view = source.findViewById(R.id.quabefen);
        target.quabeFen = (CheckBox) view;
        quabeFenView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new QuabeFenCheckListener(target));
        view = source.findViewById(R.id.garbenex);
        target.garbeNex = (CheckBox) view;
        garbeNexView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new GarbeNexCheckListener(target));
        view = source.findViewById(R.id.garriren);
        target.garriRen = (CheckBox) view;
        garriRenView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new GarriRenCheckListener(target));
        view = source.findViewById(R.id.duplicates);
        target.duplicates = (CheckBox) view;
        duplicatesView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new DuplicatesCheckListener(target));
        view = source.findViewById(R.id.databases);
        target.databases = (CheckBox) view;
        databasesView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new DatabasesCheckListener(target));
    }

    @Override
    public void unbind() {
        ExcludeActivity target = this.target;
        // Throws rather than clearing twice; target is nulled first so the check holds for any
        // later call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, any use of these activity fields fails with a NullPointerException; the
        // checkbox views stay reachable here for detaching.
        target.toolbar = null;
        target.excludeInput = null;
        target.excludeInputLabel = null;
        target.testInput = null;
        target.testInputLabel = null;
        target.global = null;
        target.appControl = null;
        target.quabeFen = null;
        target.garbeNex = null;
        target.garriRen = null;
        target.duplicates = null;
        target.databases = null;

        ((CompoundButton) this.globalView).setOnCheckedChangeListener(null);
        // The listener is removed before the reference is dropped, so the checkbox no longer calls
        // into the activity.
        this.globalView = null;
        ((CompoundButton) this.appControlView).setOnCheckedChangeListener(null);
        this.appControlView = null;
        ((CompoundButton) this.quabeFenView).setOnCheckedChangeListener(null);
        this.quabeFenView = null;
        ((CompoundButton) this.garbeNexView).setOnCheckedChangeListener(null);
        this.garbeNexView = null;
        ((CompoundButton) this.garriRenView).setOnCheckedChangeListener(null);
        this.garriRenView = null;
        ((CompoundButton) this.duplicatesView).setOnCheckedChangeListener(null);
        this.duplicatesView = null;
        ((CompoundButton) this.databasesView).setOnCheckedChangeListener(null);
        this.databasesView = null;
    }
}
