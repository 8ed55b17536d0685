/*
 * Single-argument function singleton that checks its IntroSetupStep argument and returns a new
 * IntroSetupStep wrapping a fresh IntroStepResult.
 */
package setup3;

import kotlin.jvm.internal.Lambda;
import checks.Preconditions;

import app.setup.intro.IntroSetupStep;

import kotlin.jvm.functions.Function1;

public final class SetupModelFactory extends Lambda implements Function1 {
    public static final SetupModelFactory INSTANCE = new SetupModelFactory();

    public SetupModelFactory() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument is only cast and null-checked; passing anything but an IntroSetupStep
        // throws ClassCastException.
        Preconditions.checkNotNullParameter("it", (IntroSetupStep) obj);
        return new IntroSetupStep(new IntroSetupStep.IntroStepResult());
    }
}
