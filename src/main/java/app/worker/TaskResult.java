/*
 * Outcome of running a Task. It holds the task, a status that starts as NEW, and an exception
 * recorded through setError. describe turns the status into text for the user, and getStatusCode
 * maps the status to a number. Subclasses must build the notification text and may supply details,
 * which default to null.
 */
package app.worker;

import android.app.Service;
import android.content.Context;

import eu.lorvebex.sdn.R;

public abstract class TaskResult<T extends Task> {
    public final T task;
    public Exception exception;
    public TaskResult.ResultStatus status = TaskResult.ResultStatus.NEW;

    public TaskResult(T task) {
        this.task = task;
    }

    public String getDetails(Context context) {
        return null;
    }

    public abstract String createNotification(Service service);

    /**
     * Status and exception are set together. A null exception is accepted, and describe then shows
     * the generic error text.
     */
    public final void setError(Exception e) {
        status = TaskResult.ResultStatus.ERROR;
        exception = e;
    }

    /**
     * NEW gives 1, SUCCESS 2, CANCELED 4. ERROR, and a null status too, fall through to 3.
     */
    public static int getStatusCode(TaskResult.ResultStatus resultStatus) {
        if (resultStatus == TaskResult.ResultStatus.NEW) {
            return 1;
        } else if (resultStatus == TaskResult.ResultStatus.SUCCESS) {
            return 2;
        } else if (resultStatus == TaskResult.ResultStatus.CANCELED) {
            return 4;
        } else {
            return 3;
        }
    }

    /**
     * For ERROR, the exception message is preferred, then the exception's toString when the
     * message is null. NEW, or a null status, gives the unknown text.
     */
    public String describe(Context context) {
        TaskResult.ResultStatus resultStatus = status;
        if (resultStatus == TaskResult.ResultStatus.SUCCESS) {
            return context.getString(R.string.result_success);
        } else if (resultStatus == TaskResult.ResultStatus.CANCELED) {
            return context.getString(R.string.result_unsuccessfull);
        } else if (resultStatus == TaskResult.ResultStatus.ERROR) {
            if (exception == null) {
                return context.getString(R.string.error);
            } else if (exception.getMessage() != null) {
                return exception.getMessage();
            } else {
                return exception.toString();
            }
        } else {
            return context.getString(R.string.unknown);
        }
    }

    public enum ResultStatus {
        NEW,
        SUCCESS,
        CANCELED,
        ERROR
    }
}
