package app.coroutines;

import checks.Preconditions;

import coroutines.Continuation;
import coroutines.CoroutineContext;

public abstract class ScopedContinuation extends BaseContinuation {
    public final CoroutineContext context;
    public transient Continuation<Object> intercepted;

    public ScopedContinuation() {
        super(null);
        // this constructor always fails
        throw null;
    }

    public ScopedContinuation(Continuation<Object> continuation, CoroutineContext coroutineContext) {
        super(continuation);
        this.context = coroutineContext;
    }

    @Override
    public final CoroutineContext getContext() {
        CoroutineContext coroutineContext = this.context;
        // Fails if this continuation was built with a null context.
        Preconditions.checkNotNull(coroutineContext);
        return coroutineContext;
    }

    @Override
    public final void releaseIntercepted() {
        Continuation<Object> continuation = this.intercepted;
        if (!(continuation == null || continuation == this)) {
            CoroutineContext coroutineContext = this.context;
            Preconditions.checkNotNull(coroutineContext);
            coroutineContext.get();
            Preconditions.checkNotNull(null);
            throw null;
        }
        // Marks the continuation as released. This is reached only when nothing, or this
        // continuation itself, was intercepted.
        this.intercepted = CompletedContinuation.INSTANCE;
    }
}
