package app.worker;

import static org.junit.Assert.assertEquals;

import android.app.Service;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import eu.lorvebex.sdn.R;

@RunWith(RobolectricTestRunner.class)
public class TaskResultTest {
    /**
     * The smallest result that reaches the base class: it has no task and builds no notification.
     */
    static final class PlainResult extends TaskResult<Task> {
        PlainResult() {
            super(null);
        }

        @Override
        public String createNotification(Service service) {
            return null;
        }
    }

    @Test
    public void describesEachStatusAndCodesItForTheSummary() {
        Context context = RuntimeEnvironment.getApplication();
        PlainResult result = new PlainResult();
        // A new result with no status is described as unknown.
        assertEquals(context.getString(R.string.unknown), result.describe(context));

        result.status = TaskResult.ResultStatus.SUCCESS;
        assertEquals(context.getString(R.string.result_success), result.describe(context));
        // Status codes for the summary: SUCCESS is 2, an error 3 and CANCELED 4.
        assertEquals(2, TaskResult.getStatusCode(result.status));

        result.setError(new IllegalStateException("disk full"));
        // After setError, the error's message is the description.
        assertEquals("disk full", result.describe(context));
        result.setError(new IllegalStateException());
        // An error with no message falls back to its class name.
        assertEquals("java.lang.IllegalStateException", result.describe(context));
        assertEquals(3, TaskResult.getStatusCode(result.status));
        assertEquals(4, TaskResult.getStatusCode(TaskResult.ResultStatus.CANCELED));
    }
}
