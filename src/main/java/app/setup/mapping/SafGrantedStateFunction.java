package app.setup.mapping;

import functions.Function1;

import runtime.LambdaBase;
import runtime.Preconditions;

import saf.SafSetupStep;

/**
 * Same transform as SafPresenter.SafGrantedState: sets the first flag to true and keeps the result
 * as it is.
 */
public final class SafGrantedStateFunction extends LambdaBase implements Function1 {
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
