/*
 * Base for suspend lambdas that run under restricted suspension. It inherits the empty-context
 * rule from RestrictedContinuation, reports a fixed arity for FunctionBase, and prints itself as
 * lambda text until it is bound to a completion.
 */
package app.coroutines;

import kotlin.jvm.internal.FunctionBase;
import checks.Preconditions;
import kotlin.jvm.internal.Reflection;

import kotlin.coroutines.Continuation;

public abstract class LambdaContinuation extends RestrictedContinuation implements FunctionBase<Object> {
    public final int arity;

    public LambdaContinuation(Continuation continuation) {
        super(continuation);
        // The arity is 2 for every instance, whatever continuation is passed in.
        this.arity = 2;
    }

    @Override
    public final int getArity() {
        return this.arity;
    }

    @Override
    public final String toString() {
        // With no completion yet, the object is the unbound lambda, so it prints as lambda source
        // text rather than as a continuation frame.
        if (getCompletion() == null) {
            String renderLambdaToString = Reflection.renderLambdaToString(this);
            Preconditions.checkNotNullExpressionValue("renderLambdaToString(this)", renderLambdaToString);
            return renderLambdaToString;
        }
        return super.toString();
    }
}
