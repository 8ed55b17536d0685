/*
 * Runs a task through doWork and, when the result carries data, replaces the worker's list and
 * publishes an unmodifiable snapshot on dataSubject. Subclasses supply doWork and may hook
 * onBeforeUpdate, which sees the old contents just before they are cleared.
 */
package app.worker;

import eu.lorvebex.sdn.SDMContext;

import io.reactivex.rxjava3.subjects.BehaviorSubject;

import app.statistics.StatsRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class DataWorker<DataT, TaskT extends WorkerTask, ResultT extends TaskResult> extends Worker<TaskT, ResultT> {

    public final ArrayList<DataT> dataList = new ArrayList<>();
    /**
     * The first value is dataList itself, not a copy; each value updateData emits afterwards is a
     * snapshot.
     */
    public final BehaviorSubject<List<DataT>> dataSubject = BehaviorSubject.createDefault(dataList);
    /** The data as it stands, and each update of it (the same subject as dataSubject). */
    public final BehaviorSubject<List<DataT>> state = dataSubject;

    public DataWorker(SDMContext context, StatsRepository statsRepository) {
        super(context, statsRepository);
    }

    @Override
    public ResultT execute(TaskT task) {
        if (task instanceof Task) {
            ResultT result = doWork(task);

            // Data is replaced only when the worker is not canceled and the result implements
            // DataHolder with status NEW or SUCCESS; a canceled run returns its result without
            // touching data or status.
            if (!isCanceled() && result instanceof DataHolder) {
                if (result.status == TaskResult.ResultStatus.NEW ||
                        result.status == TaskResult.ResultStatus.SUCCESS) {
                    updateData(((DataHolder<DataT>) result).getData());
                }
            }
            if (!isCanceled()) {
                status.working = false;
                publishState();
            }
            return result;
        } else {
            throw new IllegalArgumentException("Got handed unknown task type: " + task);
        }
    }

    public abstract ResultT doWork(TaskT task);

    public interface DataHolder<DataT> {
        List<DataT> getData();
    }

    public final void reset() {
        updateData(new ArrayList<>());
    }

    public final ArrayList<DataT> copyData() {
        return new ArrayList<>(dataList);
    }

    /** The data the last run left, as a copy. */
    public final List<DataT> fetchResult() {
        return copyData();
    }

    public void onBeforeUpdate(ArrayList<DataT> dataList) {

    }

    public void updateData(List<DataT> data) {
        final ArrayList<DataT> list = this.dataList;
        onBeforeUpdate(list);
        // Clearing after the hook lets it read the previous data; null input leaves the list
        // empty.
        list.clear();
        if (data != null) {
            list.addAll(data);
        }
        // Emitting a copy keeps subscribers from seeing later changes to dataList.
        final List<DataT> data2 = Collections.unmodifiableList(new ArrayList<>(list));
        dataSubject.onNext(data2);
    }
}
