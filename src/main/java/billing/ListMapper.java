package billing;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;

import app.rx.callbacks.Shell;
import app.rx.callbacks.ShellSession;
import app.unlocker.UnlockerRepo;
import app.worker.DataWorker;
import eu.lorvebex.sdn.garbenex.core.filter.Filter;
import eu.lorvebex.sdn.main.core.SDMService;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.functions.Predicate;
import kotlin.Pair;
import setup2.SetupEnvelope;
import setup2.SetupStep;
import timber.log.Timber;
import upgrade.MixedUpgradeData;
import upgrade.Upgrade;
import upgrade.UpgradeControl;

/**
 * Stream steps of many screens in one class, picked by kind. As in the other merged callback
 * classes, a kind means one thing in apply (map/flatMap), another in accept (doOnX/subscribe),
 * test (filter) and run (doFinally):
 * <ul>
 * <li>apply: 0 upgrade data to its upgrades, 1 those upgrades to "has the uninstall watcher
 * upgrade", 2 service binder to its service, 3 upgrade data to "has the scheduler upgrade",
 * 7 a finished setup run's envelope, 8 whether it is complete, 9/10/11/12/14/18/19 the envelope
 * paired with its ACS, battery optimization, intro, KitKat, manage storage, unlocker or usage
 * stats step, 20/21 the active filters of a filter list, 22/23 a worker's data stream, 24 a
 * filter paired with a copy of its content, 27 the shell environment (env) as a Single;</li>
 * <li>accept: logging of the streams they observe (3/4 purchase recheck, 15-18 unlocker data,
 * 19 accessibility debug task result, 20 root state, 26/28/29 shortcut upgrade state);</li>
 * <li>test: 21 a non-empty update list;</li>
 * <li>run: 17 unlocker data disposed, 27 shortcut upgrade state finished.</li>
 * </ul>
 */
public final class ListMapper implements Function, Consumer<Object>, Predicate<Object>, Action {
    public static final String TAG = "SDM:ListMapper";
    /**
     * The same number means different steps in apply, accept, test and run, as listed above.
     */
    public final int kind;

    public ListMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(Object value) throws Exception {
        switch (kind) {
            case 0:
                return ((MixedUpgradeData) value).upgrades;
            case 1:
                // Expects the upgrade set that kind 0 produces.
                return ((Set<?>) value).contains(Upgrade.QUABEFEN);
            case 2:
                return ((SDMService.LocalBinder) value).service;
            case 3:
                return ((MixedUpgradeData) value).upgrades.contains(Upgrade.SCHEDULER);
            case 7: {
                // The run is over: the envelope is marked finished, steps and other flags stay.
                SetupEnvelope envelope = (SetupEnvelope) value;
                return SetupEnvelope.copy$default(envelope, null, true, false, 1 | 2 | 8);
            }
            case 8:
                return ((SetupEnvelope) value).isComplete();
            case 9:
                return stepPair(value, SetupStep.StepType.ACS);
            case 10:
                return stepPair(value, SetupStep.StepType.BATTERY_OPTIMIZATIONS);
            case 11:
                return stepPair(value, SetupStep.StepType.INTRO);
            case 12:
                return stepPair(value, SetupStep.StepType.KITKATISSUE);
            case 14:
                return stepPair(value, SetupStep.StepType.MANAGE_STORAGE);
            case 18:
                return stepPair(value, SetupStep.StepType.UNLOCKER);
            case 19:
                return stepPair(value, SetupStep.StepType.USAGE_STATS);
            case 20:
            // Input order is kept; a new list is returned and the given one is left unchanged.
            case 21: {
                List<Filter> active = new ArrayList<>();
                for (Object filter : (Collection<?>) value) {
                    if (((Filter) filter).isActive()) {
                        active.add((Filter) filter);
                    }
                }
                return active;
            }
            case 22:
            case 23:
                return ((DataWorker<?, ?, ?>) value).dataSubject;
            case 24: {
                Filter filter = (Filter) value;
                // The content is copied, so later changes to the filter do not alter the pair.
                // This is an android.util.Pair, while the step kinds give kotlin.Pair.
                return new android.util.Pair<>(filter, new ArrayList<>(filter.getContent()));
            }
            case 27:
                // fromCallable defers the work: "env" runs once per subscription, not when apply
                // is called.
                return Single.fromCallable(() -> Shell.command("env").execute(new ShellSession(false, new ArrayList<>())));
            default:
                // Kinds not listed fail at once instead of passing the value through.
                throw new UnsupportedOperationException("ListMapper kind " + kind + " is no function");
        }
    }

    /** The envelope and its step of the given type; an envelope without one is an error. */
    static Pair<SetupEnvelope, SetupStep> stepPair(Object value, SetupStep.StepType type) {
        SetupEnvelope envelope = (SetupEnvelope) value;
        for (SetupStep step : envelope.steps) {
            // The first step of the type wins.
            if (step.getType() == type) {
                return new Pair<>(envelope, step);
            }
        }
        throw new NoSuchElementException("No " + type + " step in " + envelope);
    }

    @Override
    public void accept(Object value) {
        switch (kind) {
            case 3:
                Timber.tag(IapRepository.TAG).d("recheck() done: %s", value);
                return;
            case 4:
                Timber.tag(IapRepository.TAG).w((Throwable) value, "recheck() failed");
                return;
            case 15:
                Timber.tag(UnlockerRepo.logTag).d("unlockerData.onNext(): %s", value);
                return;
            case 16:
            case 18:
                Timber.tag(UnlockerRepo.logTag).v("unlockerData.onSubscribe()");
                return;
            case 19:
                Timber.tag(TAG).d("Accessibility debug task: %s", value);
                return;
            case 20:
                Timber.tag(TAG).d("Root state: %s", value);
                return;
            case 26:
                Timber.tag(UpgradeControl.TAG).v("Shortcut upgrade state: onSubscribe()");
                return;
            default:
                // Every kind not listed above, 28 and 29 among them, is logged as shortcut upgrade
                // state.
                Timber.tag(UpgradeControl.TAG).v("Shortcut upgrade state: %s", value);
        }
    }

    /** Kind 21: an update list with something in it. */
    @Override
    public boolean test(Object value) {
        // The kind is ignored: used as a predicate, every kind checks for a non-empty collection,
        // and a value that is not a collection throws.
        return !((Collection<?>) value).isEmpty();
    }

    @Override
    public void run() {
        // Every kind but 17 logs the shortcut upgrade finish.
        if (kind == 17) {
            Timber.tag(UnlockerRepo.logTag).v("unlockerData.onDispose()");
        } else {
            Timber.tag(UpgradeControl.TAG).v("Shortcut upgrade state: onFinally()");
        }
    }
}
