/*
 * Singleton step function that maps a SafSetupStep to the step built by copy$default with true and
 * null. Its body matches SafPresenter.SafGrantedState, which onSafError posts when an SAF request
 * fails.
 */
package app.setup.mapping;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;
import checks.Preconditions;

import saf.SafSetupStep;

public final class SafGrantedStateFunction extends Lambda implements Function1 {
    public static final SafGrantedStateFunction INSTANCE = new SafGrantedStateFunction();

    @Override
    public final Object invoke(Object obj) {
        SafSetupStep safSetupStep = (SafSetupStep) obj;
        Preconditions.checkParameter("it", safSetupStep);
        return SafSetupStep.copy$default(safSetupStep, true, null, 5);
    }

    public SafGrantedStateFunction() {
        super(1);
    }
}
