/*
 * Continuation base that carries its own coroutine context and caches the continuation produced by
 * that context's interceptor. getContext returns the stored context. releaseIntercepted hands the
 * cached wrapper back to the interceptor and then puts the completed sentinel in the slot.
 */
package app.coroutines;

import kotlin.coroutines.jvm.internal.BaseContinuationImpl;

import checks.Preconditions;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;

public abstract class ScopedContinuation extends BaseContinuationImpl {
    public final CoroutineContext context;
    /**
     * Holds the interceptor's wrapper for this frame: null means none was made, and a value equal
     * to this means the frame was not wrapped.
     */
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
        Preconditions.checkNotNull(coroutineContext);
        return coroutineContext;
    }

    @Override
    public final void releaseIntercepted() {
        Continuation<Object> continuation = this.intercepted;
        // Only a real wrapper goes back to the interceptor, so in that case the stored context
        // must hold a ContinuationInterceptor or the null check fails.
        if (!(continuation == null || continuation == this)) {
            CoroutineContext coroutineContext = this.context;
            Preconditions.checkNotNull(coroutineContext);
            ContinuationInterceptor interceptor = coroutineContext.get(ContinuationInterceptor.Key);
            Preconditions.checkNotNull(interceptor);
            interceptor.releaseInterceptedContinuation(continuation);
        }
        // Set even when nothing was released, so the field holds the completed sentinel after
        // every call.
        this.intercepted = kotlin.coroutines.jvm.internal.CompletedContinuation.INSTANCE;
    }
}
