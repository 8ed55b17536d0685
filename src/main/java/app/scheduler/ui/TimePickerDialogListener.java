/*
 * Dialog-button handler that turns the seek bar and the time picker into a TriggerTime and then
 * checks the battery-optimizations setup step. The check runs on the io scheduler, and its result
 * is handled on the main thread by FilterCallback, together with the presenter and the trigger
 * time.
 */
package app.scheduler.ui;

import android.content.DialogInterface;
import android.widget.SeekBar;
import android.widget.TimePicker;

import callbacks.FilterCallback;

import eu.lorvebex.sdn.scheduler.ui.manager.SchedulerManagerFragment;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

import scheduler.TriggerTime;

import setup2.SetupController;
import setup2.SetupStep;

import util.LocaleUtils;

public final class TimePickerDialogListener implements DialogInterface.OnClickListener {
    public final SeekBar seekBar;
    public final SchedulerManagerFragment fragment;
    public final TimePicker timePicker;

    public TimePickerDialogListener(SeekBar seekBar, SchedulerManagerFragment fragment, TimePicker timePicker) {
        this.seekBar = seekBar;
        this.fragment = fragment;
        this.timePicker = timePicker;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The values are read at the moment of the click, so the trigger time reflects the
        // widgets' final state; the handler does not check which button was pressed.
        int progress = seekBar.getProgress();
        SchedulerPresenter presenter = fragment.getPresenter();
        Integer currentHour = timePicker.getCurrentHour();
        // getCurrentHour gives 0 to 23 whatever the 12- or 24-hour display, so 2 pm arrives as 14.
        int hour = currentHour.intValue();
        Integer currentMinute = timePicker.getCurrentMinute();
        int minute = currentMinute.intValue();
        TriggerTime triggerTime = new TriggerTime(progress, hour, minute);
        List steps = LocaleUtils.listOf(SetupStep.StepType.BATTERY_OPTIMIZATIONS);
        SetupController setupController = presenter.setupController;
        Single single = setupController.checkSteps(steps, true).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        single.subscribe(new FilterCallback(19, presenter, triggerTime));
    }
}
