package callbacks;

import java.util.Collection;
import java.util.List;

import com.android.billingclient.api.Purchase;

import app.duplicates2.CancelHandler;
import app.duplicates2.DuplicatesPresenter;
import app.scheduler.ui.SchedulerPresenter;
import app.worker.WorkerTask;
import core.task.ReadCallback;
import billing.IapService;
import core.task.StorageFile;
import duplicates.CloneFinder;
import duplicates.CloneSet;
import eu.lorvebex.sdn.accessibility.core.ACCService;
import eu.lorvebex.sdn.exclusions.core.Exclusion;
import eu.lorvebex.sdn.garbenex.core.filter.Filter;
import eu.lorvebex.sdn.main.core.SDMService;
import eu.lorvebex.sdn.ui.picker.PickerFragment;
import garbenex.GarbeNexWorker;
import io.reactivex.rxjava3.core.SingleEmitter;
import io.reactivex.rxjava3.core.SingleOnSubscribe;
import io.reactivex.rxjava3.functions.Consumer;
import scheduler.TriggerTime;

/**
 * Callbacks of several tools in one class, picked by kind:
 * 6 runs the accessibility task in owner in the accessibility service in data,
 * 8 collects the files a duplicates search reads that are big enough to compare and not excluded,
 * 9 picks the duplicates that the automatic selection would delete from the clone sets in data,
 * 13 acknowledges the billing purchase in data,
 * 19 stores a new schedule once its setup check is through,
 * 20 hands each file the system cleaner reads to the first filter that matches it,
 * 23 runs a picker task in the service and then reloads the picker.
 */
public final class FilterCallback implements ReadCallback, Consumer<Object>, SingleOnSubscribe<Object> {
    public final int kind;
    public final Object owner;
    public final Object data;

    public FilterCallback(int kind, Object owner, Object data) {
        this.kind = kind;
        this.owner = owner;
        this.data = data;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onItem(StorageFile item) {
        // Only kinds 8 and 20 read items. Every other kind throws here.
        switch (kind) {
            case 8: {
                CloneFinder finder = (CloneFinder) owner;
                // Every item read counts as an operation, even one that is excluded or too small.
                finder.opCount++;
                for (Exclusion exclusion : finder.exclusions) {
                    // An excluded path is dropped before any size check.
                    if (exclusion.match(item.getPath())) return;
                }
                // Directories and files below minBytes are skipped, but a file of exactly minBytes
                // is kept.
                if (item.isFile() && item.length() >= finder.sizeThreshold.minBytes) {
                    ((Collection<StorageFile>) data).add(item);
                }
                return;
            }
            case 20: {
                GarbeNexWorker worker = (GarbeNexWorker) owner;
                for (Filter filter : (List<Filter>) data) {
                    // A file counts once, for the first filter that wants it.
                    if (filter.match(worker.sdmContext, item)) {
                        filter.getContent().add(item);
                        return;
                    }
                }
                // A file that no filter matches is dropped.
                return;
            }
            default:
                throw new UnsupportedOperationException("Not a read callback: " + kind);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void subscribe(SingleEmitter<Object> emitter) {
        switch (kind) {
            case 6:
                // The task runs inside subscribe, on the subscribing thread, and its result is the
                // single's value.
                emitter.onSuccess(((accessibility.Task) owner).execute((ACCService) data));
                return;
            case 9: {
                DuplicatesPresenter presenter = (DuplicatesPresenter) owner;
                // The cancellable is set before select, so a dispose during selection reaches the
                // CancelHandler.
                emitter.setCancellable(new CancelHandler(presenter));
                emitter.onSuccess(presenter.autoSelector.select((List<CloneSet>) data));
                return;
            }
            case 13:
                ((IapService) owner).acknowledge((Purchase) data, (SingleEmitter) emitter);
                return;
            case 3:
                // Kind 3 resolves the manager app of the found su binary.
                emitter.onSuccess(findSuApp((root.SuApp.Holder) owner, (root.SuBinary) data));
                return;
            default:
                throw new UnsupportedOperationException("Not a single source: " + kind);
        }
    }

    /** The manager app of the found su binary (RootManager's root check): installed or not. */
    static root.SuApp findSuApp(root.SuApp.Holder holder, root.SuBinary binary) {
        // A null binary counts as Type.NONE, which has no candidates.
        root.SuBinary.Type type = binary != null ? binary.type : root.SuBinary.Type.NONE;
        String[] candidates;
        switch (type) {
            case CHAINFIRE_SUPERSU: candidates = new String[]{"eu.chainfire.supersu", "eu.chainfire.supersu.pro"}; break;
            case KOUSHIKDUTTA_SUPERUSER: candidates = new String[]{"com.koushikdutta.superuser"}; break;
            case CHAINSDD_SUPERUSER: candidates = new String[]{"me.phh.superuser"}; break;
            case KINGUSER: candidates = new String[]{"com.kingroot.kinguser"}; break;
            case KINGOUSER: candidates = new String[]{"com.kingouser.com"}; break;
            case MAGISKSU: candidates = new String[]{"com.topjohnwu.magisk"}; break;
            // A type with no known manager package gets an empty list, so the loop is skipped.
            default: candidates = new String[0];
        }
        // Candidates are tried in order and the first installed one wins, so SuperSU comes before
        // SuperSU Pro.
        for (String packageName : candidates) {
            try {
                android.content.pm.PackageInfo info = holder.packageManager.getPackageInfo(packageName, 0);
                // The label is null when applicationInfo is missing or when loading the label
                // gives null.
                CharSequence label = info.applicationInfo != null ? info.applicationInfo.loadLabel(holder.packageManager) : null;
                return new root.SuApp(type, packageName, label != null ? label.toString() : null, info.versionName, info.versionCode);
            } catch (android.content.pm.PackageManager.NameNotFoundException ignored) {
            }
        }
        // When no candidate is installed, the type is kept and every app detail is null.
        return new root.SuApp(type, null, null, null, null);
    }

    @Override
    public final void accept(Object value) {
        switch (kind) {
            case 19: {
                SchedulerPresenter presenter = (SchedulerPresenter) owner;
                TriggerTime trigger = (TriggerTime) data;
                // apply writes to disk later, but the in-memory prefs already hold the new values
                // when restoreScheduler reads them.
                presenter.settings.prefs.edit()
                        .putInt("scheduler.day", trigger.day)
                        .putInt("scheduler.hour", trigger.hour)
                        .putInt("scheduler.minute", trigger.minute)
                        .apply();
                // The alarm is set again from the stored schedule.
                presenter.manager.restoreScheduler();
                // The view may be detached by now. Then only the stored schedule and the alarm
                // change.
                if (presenter.view != null) {
                    ((SchedulerPresenter.SchedulerView) presenter.view).showSchedule(trigger);
                }
                return;
            }
            case 23: {
                // value is the bound service's binder. The picker reloads right after submit, not
                // when the task ends.
                SDMService.LocalBinder binder = (SDMService.LocalBinder) value;
                PickerFragment fragment = (PickerFragment) data;
                binder.service.taskRegistry.submit((WorkerTask) owner);
                fragment.loadPath(fragment.currentDir, true);
                return;
            }
            default:
                throw new UnsupportedOperationException("Not a consumer: " + kind);
        }
    }
}
