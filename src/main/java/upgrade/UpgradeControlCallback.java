/*
 * One callback class whose behaviour is chosen by classId, wiring the upgrade stream to its three
 * sources. As the subscribe hook (0), it creates a fresh disposable container and subscribes to
 * the unlocker, account and purchase streams on io. For each stream, one id (2, 4, 6) stores the
 * subscription in the container and the next id (3, 5, 7) folds each new value into the shared
 * lazy MixedUpgradeData. As an Action, run disposes the container and ignores classId.
 */
package upgrade;

import billing.IapData;

import app.service.RxDispatcher;

import eu.lorvebex.sdn.main.core.upgrades.account.AccountData;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;

import logging.Logger2;

import checks.Preconditions;

public final class UpgradeControlCallback implements Consumer, Action {
    public final int classId;
    public final UpgradeControl control;

    public UpgradeControlCallback(UpgradeControl upgradeControl, final int classId) {
        this.classId = classId;
        this.control = upgradeControl;
    }

    @Override
    public final void accept(Object o) {
        int classId = this.classId;
        UpgradeControl control = this.control;
        switch (classId) {
            case 0: {
                Preconditions.checkParameter("this$0", control);
                Logger2.tag(UpgradeControl.TAG).log("upgradeData.doOnSubscribe");
                // This must be set before the three subscribe calls below, because their lifecycle
                // callbacks add to it during subscribe.
                control.checks = new CompositeDisposable();
                Observable unlockerData = control.unlockerRepo.unlockerData;
                Scheduler scheduler = Schedulers.io();
                Observable unlockerOnScheduler = unlockerData.subscribeOn(scheduler);
                UpgradeControlCallback unlockerSubscribe = new UpgradeControlCallback(control, 2);
                Action emptyAction = Functions.EMPTY_ACTION;
                unlockerOnScheduler.doOnLifecycle(unlockerSubscribe, emptyAction)
                        .subscribe(new UpgradeControlCallback(control, 3), new RxDispatcher(12), emptyAction);
                Observable accountOnScheduler = control.accountRepo.accountData.subscribeOn(scheduler);
                UpgradeControlCallback accountSubscribe = new UpgradeControlCallback(control, 4);
                accountOnScheduler.doOnLifecycle(accountSubscribe, emptyAction)
                        .subscribe(new UpgradeControlCallback(control, 5), new RxDispatcher(13), emptyAction);
                Observable iapOnScheduler = control.iapRepo.proState.subscribeOn(scheduler);
                UpgradeControlCallback iapSubscribe = new UpgradeControlCallback(control, 6);
                iapOnScheduler.doOnLifecycle(iapSubscribe, emptyAction)
                        .subscribe(new UpgradeControlCallback(control, 7), new RxDispatcher(14), emptyAction);
                return;
            }
            case 2: {
                Disposable disposable = (Disposable) o;
                Preconditions.checkParameter("this$0", control);
                CompositeDisposable checks = control.checks;
                // Reached only if this runs before callback 0 has created the container; it ends
                // in an exception instead of dropping the subscription.
                if (checks == null) {
                    Preconditions.throwUninitialized("cascChecks");
                    throw null;
                }
                checks.add(disposable);
                return;
            }
            case 3: {
                UpgradeSource unlocker = (UpgradeSource) o;
                Preconditions.checkParameter("this$0", control);
                WithUnlockerFunction function = new WithUnlockerFunction(unlocker);
                // Only the unlocker is replaced in the current data; mask 30 keeps account, iap
                // and both flags.
                control.upgradeData.update(function);
                return;
            }
            case 4: {
                Disposable disposable = (Disposable) o;
                Preconditions.checkParameter("this$0", control);
                CompositeDisposable checks = control.checks;
                if (checks == null) {
                    Preconditions.throwUninitialized("cascChecks");
                    throw null;
                }
                checks.add(disposable);
                return;
            }
            case 5: {
                AccountData accountData = (AccountData) o;
                Preconditions.checkParameter("this$0", control);
                WithAccountFunction function = new WithAccountFunction(accountData);
                control.upgradeData.update(function);
                return;
            }
            case 6: {
                Disposable disposable = (Disposable) o;
                Preconditions.checkParameter("this$0", control);
                CompositeDisposable checks = control.checks;
                if (checks == null) {
                    Preconditions.throwUninitialized("cascChecks");
                    throw null;
                }
                checks.add(disposable);
                return;
            }
            // Any classId not listed above lands here and treats the item as IapData; 7 is the id
            // subscribed to the purchase stream.
            default: {
                IapData iapData = (IapData) o;
                Preconditions.checkParameter("this$0", control);
                WithIapFunction function = new WithIapFunction(iapData);
                control.upgradeData.update(function);
                return;
            }
        }
    }

    @Override
    public final void run() {
        final UpgradeControl control = this.control;
        Preconditions.checkParameter("this$0", control);
        Logger2.tag(UpgradeControl.TAG).log("upgradeData.doFinally");
        final CompositeDisposable checks = control.checks;
        if (checks == null) {
            Preconditions.throwUninitialized("cascChecks");
            throw null;
        }
        checks.dispose();
    }
}
