/*
 * Serves as both the map function and the success consumer in two RxJava pipelines, choosing its
 * behavior by mode and carrying one boolean flag. For the duplicates presenter, apply merges a map
 * of results into the presenter's selection set, and accept pushes the resulting list to the view;
 * here the flag means append. For the setup controller, apply publishes the setup steps and, if
 * there are any, either opens the setup screen and blocks until signalled or posts a notification.
 * accept republishes an envelope that carries the flag.
 */
package app.duplicates2;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.core.PendingIntentFlags;
import app.mvp.Presenter;

import duplicates.CloneSet;

import kotlin.Lazy;
import kotlin.Unit;

import eu.lorvebex.sdn.main.ui.SDMMainActivity;
import eu.lorvebex.sdn.setup.core.ui.SetupActivity;
import eu.lorvebex.sdn.ui.mvp.ListPresenter;

import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.locks.ReentrantLock;

import logging.Logger2;

import util.StringUtils;

import checks.Preconditions;

import setup2.SetupController;
import setup2.SetupEnvelope;
import setup2.StepGroup;

import androidx.core.app.NotificationCompat;

// Mode 0 works on the duplicates presenter, any other mode on the setup controller.
public final class ScanStepHandler implements Consumer, Function {

    /**
     * In mode 0 this chooses between adding to the selection and replacing it; in other modes it
     * is a value written into setup envelopes.
     */
    public final boolean flag;
    public final int mode;
    public final Object payload;

    /**
     * Lets the caller pick the mode directly; DuplicatesPresenter passes 0 here for its consumer.
     */
    public ScanStepHandler(Object payload, boolean flag, int mode) {
        this.mode = mode;
        this.payload = payload;
        this.flag = flag;
    }

    /**
     * Mode 0 constructor, used by the presenter for its map step.
     */
    public ScanStepHandler(boolean flag, DuplicatesPresenter payload) {
        this.mode = 0;
        this.flag = flag;
        this.payload = payload;
    }

    /**
     * Mode 1 constructor, for the setup controller.
     */
    public ScanStepHandler(SetupController payload, boolean flag) {
        this.mode = 1;
        this.payload = payload;
        this.flag = flag;
    }

    @Override
    public void accept(Object obj) {
        boolean z = this.flag;
        int mode = this.mode;
        Object payload = this.payload;
        switch (mode) {
            case 0:
                DuplicatesPresenter presenter = (DuplicatesPresenter) payload;
                ArrayList<CloneSet> selection = (ArrayList) obj;
                String str = "selection";
                Preconditions.checkParameter("this$0", presenter);

                Presenter.PresenterCallback view = presenter.view;
                // Without an attached view, the list is discarded.
                if (view != null) {
                    ListPresenter.ListPresenterView listView = (DuplicatesPresenter.DuplicatesView) view;
                    Preconditions.checkValue(str, selection);
                    // The same flag that decided clearing in apply goes to the view together with
                    // the list.
                    listView.updateItems(selection, z);
                    Unit unit = Unit.INSTANCE;
                    return;
                }
                return;
            default:
                SetupController controller = (SetupController) payload;
                SetupEnvelope envelope = (SetupEnvelope) obj;
                Preconditions.checkParameter("this$0", controller);
                BehaviorSubject<SetupEnvelope> setupEnvelope = controller.getSetupEnvelope();
                Preconditions.checkValue("it", envelope);
                // The received envelope is not emitted as is. A copy built from it and this
                // handler's flag goes into the behavior subject and becomes its current value.
                setupEnvelope.onNext(SetupEnvelope.copy$default(envelope, null, false, z, 7));
                return;
        }
    }

    @Override
    public Object apply(Object obj) throws InterruptedException {
        boolean z = this.flag;
        int mode = this.mode;
        Object payload = this.payload;
        switch (mode) {
            case 0:
                ListPresenter listPresenter = (DuplicatesPresenter) payload;
                Map map = (Map) obj;
                Preconditions.checkParameter("this$0", listPresenter);
                Set selection = listPresenter.selection;
                // To replace the selection, clear it first. For example, with selection {A, B} and
                // results {C}, append false gives [C] and append true gives A, B and C; the set
                // collapses any repeats.
                if (!z) {
                    selection.clear();
                }
                selection.addAll(StringUtils.collectValues(map));
                // A copy is returned so that the list handed on does not change when a later call
                // clears or extends the set.
                return new ArrayList(selection);
            default:
                SetupController controller = (SetupController) payload;
                List list = (List) obj;
                Preconditions.checkParameter("this$0", controller);
                Lazy lazy = controller.stepsLazy;

                // Every step group receives the same list before it is published.
                for (StepGroup group : (List<StepGroup>) lazy.getValue()) {
                    Preconditions.checkValue("steps", list);
                    group.setSteps(list);
                }
                BehaviorSubject<SetupEnvelope> setupEnvelope = controller.getSetupEnvelope();
                Preconditions.checkValue("steps", list);
                // Published before any blocking below, so subscribers get the steps even while
                // this thread waits.
                setupEnvelope.onNext(new SetupEnvelope(list, z, 12));
                // An empty step list skips both the setup screen and the notification.
                if (!list.isEmpty()) {
                    if (controller.serviceControl.hasCustomers()) {
                        Bundle bundle = new Bundle();
                        Intent intent = new Intent(controller.context, SetupActivity.class);
                        intent.addFlags(268435456);
                        Context context = controller.context;
                        context.startActivity(intent, bundle);
                        Logger2.tag(SetupController.TAG).debug("Waiting for setup to finish");
                        ReentrantLock lock = controller.lock;
                        // Condition.await needs the lock held or it throws
                        // IllegalMonitorStateException. The finally block releases the lock even
                        // when the wait is interrupted.
                        lock.lock();

                        try {
                            // Blocks this thread until another thread signals the controller's
                            // condition. An interrupt ends the wait with InterruptedException,
                            // which apply declares.
                            controller.condition.await();
                            Unit unit = Unit.INSTANCE;
                        } finally {
                            lock.unlock();
                        }
                    } else {
                        // A fresh random id travels with the intent as an extra.
                        String obj2 = UUID.randomUUID().toString();
                        Preconditions.checkValue("randomUUID().toString()", obj2);
                        Context context2 = controller.context;

                        Preconditions.checkParameter("context", context2);
                        Intent intent2 = new Intent();
                        String packageName = context2.getPackageName();
                        String canonicalName = SDMMainActivity.class.getCanonicalName();
                        Preconditions.checkNotNull(canonicalName);
                        Intent component = intent2.setComponent(new ComponentName(packageName, canonicalName));
                        intent2.setFlags(131072);
                        component.putExtra("switch.target", "oneclick").putExtra("switch.uuid", obj2).setAction("switch");
                        // The number 29 serves as the pending intent's request code and, below, as
                        // the notification id, so posting again replaces the earlier notification.
                        PendingIntent pendingIntent = PendingIntent.getActivity(context2, 29, intent2, PendingIntentFlags.IMMUTABLE_FLAG);
                        NotificationCompat.Builder builder = new NotificationCompat.Builder(context2, "sdm.notifchan.status");
                        builder.setSmallIcon(eu.lorvebex.sdn.R.drawable.ic_notification_default);
                        builder.setContentIntent(pendingIntent);
                        // Tapping opens the main activity through the pending intent and dismisses
                        // the notification.
                        builder.setAutoCancel(true);
                        builder.setContentTitle(context2.getString(eu.lorvebex.sdn.R.string.app_name));
                        builder.setContentText(context2.getString(eu.lorvebex.sdn.R.string.setup_required));
                        controller.notificationManager.notify(29, builder.build());
                    }
                }
                // Each group then gets the same list again through addSteps, after the setup
                // screen or the notification.
                for (StepGroup group2 : (List<StepGroup>) lazy.getValue()) {
                    group2.addSteps(list);
                }
                // firstOrError on a behavior subject yields its current value. That value is the
                // envelope published above, unless something replaced it in the meantime.
                return controller.getSetupEnvelope().firstOrError();
        }
    }
}
