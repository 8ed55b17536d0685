/*
 * Singleton step function that maps a SafSetupStep to the step built by copy$default with false
 * and a fresh SafSetupResult. AccessCheckFunction wraps it in a SafStateAction once every request
 * is granted.
 */
package app.setup.mapping;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;
import checks.Preconditions;

import saf.SafSetupStep;

public final class ClearAccessState extends Lambda implements Function1 {
    public static final ClearAccessState INSTANCE = new ClearAccessState();

    @Override
    public final Object invoke(Object obj) {
        SafSetupStep safSetupStep = (SafSetupStep) obj;
        Preconditions.checkParameter("it", safSetupStep);
        return SafSetupStep.copy$default(safSetupStep, false, new SafSetupStep.SafSetupResult(), 3);
    }

    public ClearAccessState() {
        super(1);
    }
}
