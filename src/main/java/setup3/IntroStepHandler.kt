/*
 * Handles a presenter result whose data pair holds an intro setup step, posting an INTRO update
 * when that step has no action yet.
 */
package setup3

import app.setup.intro.IntroSetupStep
import ui.mvp.BasePresenter
import setup2.SetupController
import setup2.SetupStep

class IntroStepHandler(private val owner: SetupObservable) : (Any) -> Unit {
    override fun invoke(p1: Any) {
        val update = p1 as BasePresenter.Result<*, *>
        val first = (update.data as Pair<*, *>).second as SetupStep
        // Fails with ClassCastException for any other step type.
        val setupStep = first as IntroSetupStep
        if (first.action == null) {
            owner.setupController.postUpdate(SetupController.StepUpdate(SetupStep.StepType.INTRO, SetupModelFactory.INSTANCE as (SetupStep) -> SetupStep))
        }
    }
}
