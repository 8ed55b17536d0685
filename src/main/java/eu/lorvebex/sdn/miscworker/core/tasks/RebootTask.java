package eu.lorvebex.sdn.miscworker.core.tasks;

import android.app.Service;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import app.core.RebootHelper;
import app.rx.callbacks.Shell;
import app.rx.callbacks.ShellSession;
import app.worker.TaskResult;
import app.worker.WorkerTask;
import app.worker.WorkerType;
import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.SDMContext;
import miscworker.MiscWorker;
import taskdata.Bundleable;

/**
 * Reboots the device at the end of a scheduler run: FULL restarts the device, HOT only restarts
 * Android's user space (zygote). Both need root.
 */
public final class RebootTask extends WorkerTask implements Bundleable<RebootTask.Converter> {
    public final Mode mode;

    public RebootTask(RebootTaskBuilder builder) {
        super(MiscWorker.class);
        // The mode comes only from the builder, whose default is FULL.
        this.mode = builder.mode;
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(mode == Mode.FULL ? R.string.reboot_hard : R.string.reboot_soft);
    }

    @Override
    public Class<Converter> getConverterClass() {
        return Converter.class;
    }

    /**
     * Runs the reboot in a root shell when root is available, else in a plain one (which fails).
     */
    public Result execute(SDMContext sdmContext) {
        Result result = new Result(this);
        // FULL reports success as soon as the reboot is requested. HOT takes its status from the
        // shell's exit code, with 0 counting as success.
        if (mode == Mode.FULL) {
            RebootHelper.requestReboot(sdmContext.getRootManager().getRootContext(), sdmContext.getPelraRen());
            result.status = TaskResult.ResultStatus.SUCCESS;
        } else {
            ShellSession.SessionOpener opener = new ShellSession.SessionOpener();
            // Opens a root shell only when the root context says the device is rooted.
            opener.root = sdmContext.getRootManager().getRootContext().isRooted();
            int exitCode = Shell.builder("setprop ctl.restart zygote").execute(opener.build()).exitCode;
            result.status = exitCode == 0 ? TaskResult.ResultStatus.SUCCESS : TaskResult.ResultStatus.ERROR;
        }
        return result;
    }

    @Override
    public String toString() {
        return "RebootTask(mode=" + mode + ")";
    }

    public enum Mode {
        /**
         * These values are stored and read back through fromValue. Renaming one leaves the stored
         * settings naming no mode.
         */
        HOT("hot"), FULL("full");

        /** The value stored under "scheduler.reboot" and in a task bundle. */
        public final String value;

        Mode(String value) {
            this.value = value;
        }

        /** The mode stored under this value, or null for none. */
        public static Mode fromValue(String value) {
            // A null or unknown value matches no mode and gives null.
            for (Mode mode : values()) {
                if (mode.value.equals(value)) return mode;
            }
            return null;
        }
    }

    public static final class RebootTaskBuilder {
        public Mode mode = Mode.FULL;

        /** A builder for the stored mode value, or null when the value names no mode. */
        public static RebootTaskBuilder parse(String value) {
            // An unknown value yields no builder, so the converter below creates no task.
            Mode mode = Mode.fromValue(value);
            if (mode == null) return null;
            RebootTaskBuilder builder = new RebootTaskBuilder();
            builder.mode = mode;
            return builder;
        }
    }

    public static final class Result extends TaskResult<RebootTask> {
        public Result(RebootTask task) {
            super(task);
        }

        /**
         * The notification repeats the task's title, which is the hard or soft reboot text.
         */
        @Override
        public String createNotification(Service service) {
            return task.getTitle(service);
        }
    }

    public static class Converter extends Bundleable.BaseConverter {
        @Override
        public WorkerTask createTask(Map values) {
            if (!Bundleable.BaseConverter.isForWorker(values, WorkerType.MISC_WORKER)
                    || !Bundleable.BaseConverter.isAction("reboot", values)) {
                return null;
            }
            RebootTaskBuilder builder = RebootTaskBuilder.parse((String) values.get("mode"));
            return builder != null ? new RebootTask(builder) : null;
        }

        @Override
        public HashMap toMap(WorkerTask task) {
            // Writes the same three keys that createTask reads, so a task keeps its mode through
            // the round trip.
            HashMap<String, Object> map = new HashMap<>();
            map.put("identifier", WorkerType.MISC_WORKER.key);
            map.put("action", "reboot");
            map.put("mode", ((RebootTask) task).mode.value);
            return map;
        }
    }
}
