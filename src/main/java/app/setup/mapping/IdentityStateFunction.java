/*
 * Singleton step function that hands back the SafSetupStep it receives, unchanged, after passing
 * it to Preconditions.checkParameter.
 */
package app.setup.mapping;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;
import checks.Preconditions;

import saf.SafSetupStep;

public final class IdentityStateFunction extends Lambda implements Function1 {
    public static final IdentityStateFunction INSTANCE = new IdentityStateFunction();

    public IdentityStateFunction() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        SafSetupStep safSetupStep = (SafSetupStep) obj;
        Preconditions.checkParameter("it", safSetupStep);
        return safSetupStep;
    }
}
