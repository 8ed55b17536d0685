/*
 * Holds one of several callbacks for a SetupController, chosen by the action code given at
 * construction, so one class serves as different RxJava consumers. Action 0 wakes threads waiting
 * on the owner's lock condition, and action 1 relays an envelope into the owner's envelope
 * subject. Action 2 closes both subjects and resubscribes. Any other code relays a last envelope,
 * closes the subjects, and resubscribes only when setup is incomplete.
 */
package setup2;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.concurrent.locks.ReentrantLock;

public final class EnvelopeConsumer implements Consumer {

    public final int action;
    public final SetupController owner;

    public EnvelopeConsumer(SetupController setupController, int action) {
        this.action = action;
        this.owner = setupController;
    }

    public final void accept(Object env) {
        int i = this.action;
        SetupController owner = this.owner;
        switch (i) {
            case 0:
                SetupEnvelope setupEnvelope = (SetupEnvelope) env;
                checks.Preconditions.checkNotNullParameter("this$0", owner);
                ReentrantLock lock = owner.lock;
                // signalAll is only legal while the lock tied to lockCondition is held, and the
                // finally releases it even if signalling throws. The envelope itself is not read.
                lock.lock();
                try {
                    owner.lockCondition.signalAll();
                    kotlin.Unit unit = kotlin.Unit.INSTANCE;
                    return;
                } finally {
                    lock.unlock();
                }
            case 1:
                SetupEnvelope setupEnvelope2 = (SetupEnvelope) env;
                checks.Preconditions.checkNotNullParameter("this$0", owner);
                owner.getSetupEnvelope().onNext(setupEnvelope2);
                return;
            case 2:
                // Here the argument is a Disposable, which is never read; only the effects on the
                // owner matter.
                io.reactivex.rxjava3.disposables.Disposable t = (io.reactivex.rxjava3.disposables.Disposable) env;
                checks.Preconditions.checkNotNullParameter("this$0", owner);
                owner.getSetupEnvelope().onComplete();
                io.reactivex.rxjava3.subjects.PublishSubject<SetupController.EnvelopeUpdate> envelopeUpdater = owner.envelopeUpdater;
                // If envelopeUpdater was never set, this raises the uninitialized property error
                // instead of going on.
                if (envelopeUpdater == null) {
                    checks.Preconditions.throwUninitializedPropertyAccessException("envelopeUpdater");
                    throw null;
                }
                envelopeUpdater.onComplete();
                owner.subscribeEnvelopes();
                return;
            default:
                SetupEnvelope setupEnvelope5 = (SetupEnvelope) env;
                checks.Preconditions.checkNotNullParameter("this$0", owner);
                owner.getSetupEnvelope().onNext(setupEnvelope5);
                owner.getSetupEnvelope().onComplete();
                io.reactivex.rxjava3.subjects.PublishSubject<SetupController.EnvelopeUpdate> envelopeUpdater2 = owner.envelopeUpdater;
                if (envelopeUpdater2 == null) {
                    checks.Preconditions.throwUninitializedPropertyAccessException("envelopeUpdater");
                    throw null;
                }
                envelopeUpdater2.onComplete();
                // A complete envelope ends here. Otherwise cachedSetup is cleared before
                // subscribeEnvelopes runs, so that call sees it as null.
                if (!setupEnvelope5.isComplete()) {
                    owner.cachedSetup = null;
                    owner.subscribeEnvelopes();
                    return;
                }
                return;
        }
    }
}
