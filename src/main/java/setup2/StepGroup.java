/*
 * Creates the step for one StepType; StepListCallable filters groups by getType, then calls
 * createStep.
 */
package setup2;

import java.util.List;

public interface StepGroup {

    SetupStep createStep(boolean includeOptional);

    void addSteps(List<? extends SetupStep> list);

    SetupStep.StepType getType();

    void setSteps(List<? extends SetupStep> list);
}
