package callbacks;

import app.core.Lazy;

/**
 * Run on a Lazy's thread when someone subscribes to its stream: loads the value if nothing has
 * loaded it yet and emits it; a value that is already there has been emitted before.
 */
public final class PostAction implements Runnable {
    public final int kind;
    public final Lazy owner;

    public PostAction(int kind, Lazy owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        Lazy lazy = owner;
        // Under the lock only the first run loads and emits. Later runs see current set and emit
        // nothing.
        synchronized (lazy.lock) {
            if (lazy.current == null) {
                lazy.initialize();
                lazy.subject.onNext(lazy.current);
            }
        }
    }
}
