/*
 * Step update function posted by ACSSetupUpdateFunction when the step has no result and the
 * service is on. It copies the step through copy$default with false, a new AccessibilityStepResult
 * and mask 1.
 */
package setup.acs.ui;

import app.setup3.AccessibilitySetupStep;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import checks.Preconditions;

public final class AcsStateResetOnceFunction extends Lambda implements Function1 {
    /**
     * The function holds no state, so this one instance is shared.
     */
    public static final AcsStateResetOnceFunction INSTANCE = new AcsStateResetOnceFunction();

    public AcsStateResetOnceFunction() {
        super(1);
    }

    @Override // functions.Function1
    public final Object invoke(Object value) {
        Preconditions.checkParameterNotNull("it", (AccessibilitySetupStep) value);
        return AccessibilitySetupStep.copy$default((AccessibilitySetupStep) value, false, new AccessibilitySetupStep.AccessibilityStepResult(), 1);
    }
}
