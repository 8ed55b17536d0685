/*
 * One callback type for a worker's Rx streams, with kind choosing the action: 0 stores the
 * incoming Disposable in worker.disposable, 1 and 5 log caching and subscription, 2 logs an
 * outgoing TaskResult, 3 logs a WorkerStatus, and any other value logs uncaching. As an Action,
 * run logs an unsubscribe.
 */
package app.worker;

import io.reactivex.rxjava3.core.Notification;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;

import logging.Logger2;

public final class WorkerEventHandler implements Consumer, Action {
    public final int kind;

    public final Worker worker;

    public WorkerEventHandler(Worker worker, int kind) {
        this.kind = kind;
        this.worker = worker;
    }

    @Override
    public final void accept(Object paramObject) {
        // The argument must match the type cast for its kind; a mismatch throws
        // ClassCastException.
        switch (kind) {
            case 5: {
                Disposable paramDisposable = (Disposable)paramObject;
                Logger2.tag(worker.tag).debug(
                        "BUS: Worker-Cache: Uncaching: %s subscribed.",paramDisposable);

                return;
            }
            case 3: {
                WorkerStatus status = (WorkerStatus)paramObject;
                Logger2.tag(worker.tag).debug("WorkerStatus: %s", status);

                return;
            }
            case 2: {
                TaskResult result = (TaskResult)paramObject;
                Logger2.tag(worker.tag).debug("BUS: Worker: Sending: %s", result);

                return;
            }
            case 1: {
                Notification subject = (Notification)paramObject;
                Logger2.tag(worker.tag).debug("BUS: Worker-Cache: Caching: %s", subject);

                return;
            }
            case 0: {
                // The only kind that changes state; it overwrites any earlier stored Disposable.
                worker.disposable = (Disposable)paramObject;

                return;
            }
            default: {
                Notification subject = (Notification)paramObject;
                Logger2.tag(worker.tag).debug("BUS: Worker-Cache: Uncaching: %s", subject);

                return;
            }
        }
    }

    @Override
    public final void run() {
        Logger2.tag(worker.tag).debug("BUS: Worker-Cache: Uncaching: Someone unsubscribed.");
    }
}
