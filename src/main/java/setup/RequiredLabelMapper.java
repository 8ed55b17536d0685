/*
 * A function shared through INSTANCE that rebuilds an UnlockerStep. The new step keeps the old
 * step's required code and label, but its result is replaced with a fresh NoResult.
 */
package setup;

import app.setup.UnlockerStep;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class RequiredLabelMapper extends Lambda implements Function1 {
    public static final RequiredLabelMapper INSTANCE = new RequiredLabelMapper();

    public RequiredLabelMapper() {
        // The 1 tells Kotlin's Lambda base that the function takes one argument.
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        UnlockerStep unlockerStep = (UnlockerStep) obj;
        return new UnlockerStep(unlockerStep.requiredCode, unlockerStep.requiredLabel, new UnlockerStep.NoResult());
    }
}
