/*
 * Step update function that returns a copy of the given AccessibilitySetupStep, made through
 * copy$default with true, a null result and mask 2. Its body matches AcsStateSetOnceFunction.
 */
package setup.acs.ui;

import app.setup3.AccessibilitySetupStep;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import checks.Preconditions;

public final class AcsStateSetFunction extends Lambda implements Function1 {
    /**
     * The function holds no state, so this one instance is shared.
     */
    public static final AcsStateSetFunction INSTANCE = new AcsStateSetFunction();

    public AcsStateSetFunction() {
        super(1);
    }

    @Override // functions.Function1
    public final Object invoke(Object value) {
        Preconditions.checkParameterNotNull("it", (AccessibilitySetupStep) value);
        return AccessibilitySetupStep.copy$default((AccessibilitySetupStep) value, true, null, 2);
    }
}
