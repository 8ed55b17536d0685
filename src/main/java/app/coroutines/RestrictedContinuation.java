/*
 * Continuation base for coroutines with restricted suspension, which may only run under
 * EmptyCoroutineContext.
 */
package app.coroutines;

import kotlin.coroutines.jvm.internal.BaseContinuationImpl;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

public abstract class RestrictedContinuation extends BaseContinuationImpl {
    public RestrictedContinuation(Continuation<Object> continuation) {
        super(continuation);
        // A null completion is accepted, and a completion with any other context is rejected when
        // the object is built.
        if (!(continuation == null || continuation.getContext() == EmptyCoroutineContext.INSTANCE)) {
            throw new IllegalArgumentException("Coroutines with restricted suspension must have EmptyCoroutineContext".toString());
        }
    }

    @Override
    public final CoroutineContext getContext() {
        // Always reports the empty context, which the constructor has already checked against the
        // completion.
        return EmptyCoroutineContext.INSTANCE;
    }
}
