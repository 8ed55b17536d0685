/*
 * A step group for the intro type that ignores any steps set on it or added to it. Each createStep
 * call makes a fresh IntroSetupStep with no action, whatever flag is passed.
 */
package app.setup.intro;

import setup2.SetupStep;
import setup2.StepGroup;

import java.util.List;

public final class IntroStepFactory implements StepGroup {

    @Override public void setSteps(List<? extends SetupStep> list) {
        // ignore
    }

    @Override public void addSteps(List<? extends SetupStep> list) {
        // ignore
    }

    public final SetupStep.StepType type = SetupStep.StepType.INTRO;

    @Override public SetupStep createStep(boolean flag) {
        return new IntroSetupStep();
    }

    @Override public SetupStep.StepType getType() {
        return type;
    }
}
