package miscworker;

import app.statistics.StatsRepository;
import app.worker.TaskResult;
import app.worker.Worker;
import app.worker.WorkerTask;
import app.worker.WorkerType;
import eu.lorvebex.sdn.SDMContext;
import eu.lorvebex.sdn.miscworker.core.tasks.EnsureInitTask;
import eu.lorvebex.sdn.miscworker.core.tasks.RebootTask;

/**
 * The worker for tasks that belong to no tool.
 */
public final class MiscWorker extends Worker<WorkerTask, TaskResult> {
    public MiscWorker(SDMContext context, StatsRepository statsRepository) {
        super(context, statsRepository);
    }

    @Override
    public TaskResult execute(WorkerTask task) {
        if (task instanceof EnsureInitTask) {
            // EnsureInitTask does no work here; it reports success at once.
            EnsureInitTask.Result result = new EnsureInitTask.Result((EnsureInitTask) task);
            result.status = TaskResult.ResultStatus.SUCCESS;
            return result;
        }
        if (task instanceof RebootTask) {
            // RebootTask does its own work, given the context.
            return ((RebootTask) task).execute(sdmContext);
        }
        // Any other task type throws instead of returning a result.
        throw new IllegalArgumentException("Unknown task: " + task);
    }

    @Override
    public WorkerType getType() {
        return WorkerType.MISC_WORKER;
    }
}
