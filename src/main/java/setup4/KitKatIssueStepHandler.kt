/*
 * Fills the setup view for a KitKat storage-issue step from module state, then posts a KITKATISSUE
 * update when the step has no action yet.
 */
package setup4

import ui.mvp.BasePresenter
import setup.kitkat.KitKatIssueSetupStep
import setup2.SetupController
import setup2.SetupStep

class KitKatIssueStepHandler(private val owner: SetupPresenter) : (Any) -> Unit {
    override fun invoke(p1: Any) {
        val update = p1 as BasePresenter.Result<*, *>
        val first = (update.data as Pair<*, *>).second as SetupStep
        val second = update.view as SetupPresenter.SetupView
        val setupStep = first as KitKatIssueSetupStep
        // The busy state mirrors the stored don't-show flag and is false when that flag is unset.
        second.setBusy(owner.module.prefs.getBoolean("general.storage.kitkatissue.dontshow", false))
        val storage = owner.module.storage
        // A null storage or mount makes the title null.
        val storage1 = storage?.mount
        second.showTitle(storage1?.path?.path)
        if (first.action == null) {
            val stepUpdate = SetupController.StepUpdate(SetupStep.StepType.KITKATISSUE, ModuleCreator.INSTANCE as (SetupStep) -> SetupStep)
            owner.setupController.postUpdate(stepUpdate)
        }
    }
}
