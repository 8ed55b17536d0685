/*
 * Maps an emitted object to the Worker for clazz, as an RxJava Function. Kinds 0 and 1 cast it to
 * WorkerHub and call obtainWorker; any other kind reads taskRegistry from an
 * SDMService.LocalBinder.
 */
package app.oneclick

import app.worker.Worker
import app.worker.WorkerHub
import eu.lorvebex.sdn.main.core.SDMService
import io.reactivex.rxjava3.functions.Function

class WorkerLookupFunction(val kind: Int, val clazz: Class<*>) : Function<Any, Worker<*, *>> {
    override fun apply(o: Any): Worker<*, *> {
        return when (kind) {
            0 -> {
                o as WorkerHub
                o.obtainWorker(clazz) as Worker<*, *>
            }
            1 -> {
                o as WorkerHub
                o.obtainWorker(clazz) as Worker<*, *>
            }
            else -> (o as SDMService.LocalBinder).service.taskRegistry.obtainWorker(clazz)
        }
    }
}
