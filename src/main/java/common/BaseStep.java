package common;

import onboarding.SetupStep;

/**
 * Base of the setup step screens.
 */
public abstract class BaseStep extends SetupStep {
}
