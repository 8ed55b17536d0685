/*
 * Radio-group change handler that serves two screens, chosen by type: type 0 updates the
 * scheduler's reboot mode from the fragment's hot and full reboot buttons, and any other type sets
 * the feedback presenter's type from the bug or request button. Each branch writes the choice into
 * its presenter and then refreshes the attached view with it.
 */
package app.scheduler.ui;

import android.widget.RadioGroup;

import app.feedback.FeedbackPresenter;
import app.mvp.Presenter;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.miscworker.core.tasks.RebootTask;
import eu.lorvebex.sdn.scheduler.ui.manager.SchedulerManagerFragment;
import eu.lorvebex.sdn.tools.bugs.reporter.ReportActivity;

import scheduler.SchedulerSettings;

public final class RadioGroupListener implements RadioGroup.OnCheckedChangeListener {
    /**
     * 0 selects the scheduler branch, whose target is a SchedulerManagerFragment; any other value
     * selects the feedback branch, whose target is a ReportActivity.
     */
    public final int type;
    public final Object target;

    public RadioGroupListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override // android.widget.RadioGroup.OnCheckedChangeListener
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        switch (this.type) {
            case 0: {
                SchedulerManagerFragment fragment = (SchedulerManagerFragment) target;
                // Only react to changes made by the user
                if (fragment.getHotRebootButton().isPressed() || fragment.getFullRebootButton().isPressed()) {
                    SchedulerPresenter presenter = fragment.getPresenter();
                    RebootTask.Mode mode;
                    // While the reboot task is unchecked no mode is kept, whichever button is
                    // selected.
                    if (!fragment.getRebootTaskView().checked) {
                        mode = null;
                    } else if (fragment.getFullRebootButton().isChecked()) {
                        mode = RebootTask.Mode.FULL;
                    } else {
                        mode = RebootTask.Mode.HOT;
                    }
                    SchedulerSettings settings = presenter.settings;
                    // A null mode reaches putString as null, which removes the key, so a later
                    // read gets the null default.
                    settings.prefs.edit().putString("scheduler.reboot", mode != null ? mode.value : null).apply();
                    boolean rootAvailable = presenter.sdmContext.getRootManager().getRootContext().isRooted();
                    Presenter.PresenterCallback view = presenter.view;
                    if (view != null) {
                        // The mode is read back from the preferences just written; apply updates
                        // the in-memory values at once, so this read already sees the new mode.
                        String reboot = settings.prefs.getString("scheduler.reboot", null);
                        ((SchedulerPresenter.SchedulerView) view).setRebootState(
                                reboot != null ? RebootTask.Mode.fromValue(reboot) : null, rootAvailable);
                    }
                }
                return;
            }
            default: {
                ReportActivity activity = (ReportActivity) target;
                int checkedRadioButtonId = radioGroup.getCheckedRadioButtonId();
                FeedbackPresenter presenter;
                FeedbackPresenter.Type feedbackType;
                // Ids other than the bug and request buttons, such as -1 when the selection is
                // cleared, leave the presenter unchanged.
                if (checkedRadioButtonId != R.id.type_bug) {
                    if (checkedRadioButtonId != R.id.type_request) {
                        return;
                    }
                    presenter = activity.getPresenter();
                    feedbackType = FeedbackPresenter.Type.REQUEST;
                } else {
                    presenter = activity.getPresenter();
                    feedbackType = FeedbackPresenter.Type.BUG;
                }
                presenter.type = feedbackType;
                Presenter.PresenterCallback view = presenter.view;
                if (view != null) {
                    ((FeedbackPresenter.FeedbackView) view).showType(feedbackType);
                }
                return;
            }
        }
    }
}
