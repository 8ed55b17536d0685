/*
 * Kotlin function that ignores its argument and returns a new KitKatIssueSetupStep built around a
 * fresh EmptyStepResult, so each call yields a separate step.
 */
package setup4;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import setup.kitkat.KitKatIssueSetupStep;

public final class ModuleCreator extends Lambda implements Function1 {
    public static final ModuleCreator INSTANCE = new ModuleCreator();

    public ModuleCreator() {
        super(1);
    }

    @Override
    public final Object invoke(Object it) {
        KitKatIssueSetupStep.EmptyStepResult result = new KitKatIssueSetupStep.EmptyStepResult();
        return new KitKatIssueSetupStep(result);
    }
}
