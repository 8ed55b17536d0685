/*
 * Empty abstract class that gives setup steps a shared BaseStep supertype.
 */
package setup;

import common.BaseStep;

public abstract class SetupStepBase extends BaseStep {
}
