/*
 * Works as an RxJava mapping function whose branch is fixed by mode, reading setup steps from an
 * envelope or querying package data through the owner's IPC funnel.
 */
package app.setup.mapping

import android.content.pm.ApplicationInfo
import app.apps.IpcFunnel
import kotlin.Pair as Pair2
import io.reactivex.rxjava3.functions.Function
import kotlin.Pair as b_2
import saf.SafSetupStep
import setup2.SetupEnvelope
import setup2.SetupStep

// mode 0 picks the SAF step out of the setup steps; any other mode maps package names to their disabled apps with labels
class SetupMapper(val mode: Int, val owner: SafPresenter) : Function<Any, Any> {

    override fun apply(obj: Any): Any {
        return when (mode) {
            0 -> {
                val env = obj as SetupEnvelope
                // first throws if no SAF step exists, and the cast fails if that step is not a
                // SafSetupStep.
                val step = env.steps.first { it.type == SetupStep.StepType.SAF } as SafSetupStep
                // The owner's state is updated during mapping, before the pair is emitted
                // downstream.
                owner.currentState = step
                b_2(env, step)
            }
            else -> {
                (obj as List<String>).mapNotNull { pkg ->
                    val info = owner.ipcFunnel.execute(PackageLookup(pkg, 0)) as ApplicationInfo?
                    if (info == null || info.enabled) null
                    else {
                        // Reached only for found, disabled apps; a null label falls back to the
                        // package name.
                        val label = owner.ipcFunnel.execute(IpcFunnel.AppLabelRequest(info.packageName)) as String? ?: info.packageName
                        Pair2(info, label)
                    }
                }
            }
        }
    }
}
