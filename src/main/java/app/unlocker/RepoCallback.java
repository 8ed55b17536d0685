package app.unlocker;

import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;
import timber.log.Timber;

/**
 * The unlocker repository's stream callbacks, picked by kind: 0 starts watching package installs
 * when the unlocker data is first observed, 1 stops it when nobody observes any more, 2 stores a
 * rechecked unlocker state.
 */
public final class RepoCallback implements Consumer<Object>, Action {
    /**
     * Kinds 0 and 1 share this repository's lock and ready flag, so the package receiver is
     * registered at most once and unregistered only while registered.
     */
    public final UnlockerRepo repo;
    public final int kind;

    public RepoCallback(UnlockerRepo repo, int kind) {
        this.repo = repo;
        this.kind = kind;
    }

    @Override
    public void accept(Object value) {
        // Kind 2 only hands the rechecked state to the cache and never touches the receiver.
        if (kind == 2) {
            UnlockerData data = (UnlockerData) value;
            Timber.tag(UnlockerRepo.logTag).d("Rechecked: %s", data);
            repo.cache.update(new ConstantFunction(data));
            return;
        }
        repo.lock.lock();
        try {
            if (!repo.ready) {
                repo.context.registerReceiver(repo.packageReceiver, repo.packageFilter);
                repo.ready = true;
            }
        } finally {
            repo.lock.unlock();
        }
    }

    @Override
    public void run() {
        repo.lock.lock();
        try {
            // Android throws when a receiver that is not registered is unregistered, so the ready
            // check has to stay.
            if (repo.ready) {
                repo.context.unregisterReceiver(repo.packageReceiver);
                repo.ready = false;
            }
        } finally {
            repo.lock.unlock();
        }
    }
}
