/*
 * Base result for app-control tasks. It sorts processed items into three lists: successes, skipped
 * and failures. When the status is SUCCESS, describe turns the sizes of those lists into an
 * OperationResult summary; any other status falls back to the parent's description. The alias
 * adders let callers record an item under either method name.
 */
package eu.lorvebex.sdn.appcontrol.core;

import android.app.Service;
import android.content.Context;

import app.core.OperationResult;
import eu.lorvebex.sdn.R;
import app.worker.TaskResult;

import java.util.ArrayList;

public abstract class AppControlResult<T extends AppControlTask, ItemType> extends TaskResult<T> {
    /**
     * Only its size reaches the summary, so order does not matter. An item added twice counts
     * twice.
     */
    public final ArrayList<ItemType> successes = new ArrayList<>();
    /**
     * No adder exists for this list here, so callers add to the public list directly.
     */
    public final ArrayList<ItemType> skipped = new ArrayList<>();
    public final ArrayList<ItemType> failures = new ArrayList<>();

    public AppControlResult(T task) {
        super(task);
    }

    @Override
    public String describe(Context context) {
        // Example: 3 successes, 1 skipped and 0 failures give an OperationResult with
        // successful=3, skipped=1 and failed=0, rendered by its toString.
        if (status == ResultStatus.SUCCESS) {
            OperationResult mOperationResult = OperationResult.create(context);
            mOperationResult.successful = successes.size();
            mOperationResult.skipped = skipped.size();
            mOperationResult.failed = failures.size();
            return mOperationResult.toString();
        } else {
            return super.describe(context);
        }
    }

    @Override
    public String getDetails(Context context) {
        // There is no detail line by default; subclasses override this when they have one.
        return null;
    }

    @Override
    public final String createNotification(Service context) {
        // The method is final, so every subclass shows the app-control section label as its
        // notification text.
        return context.getString(R.string.navigation_label_appcontrol);
    }

    public final void addFailure(ItemType item) {
        failures.add(item);
    }

    public final void addSuccess(ItemType item) {
        successes.add(item);
    }

    /** addSuccess and addFailure under the names the shortcut worker calls them by. */
    public final void addSuccessful(ItemType item) {
        addSuccess(item);
    }

    public final void addFailed(ItemType item) {
        addFailure(item);
    }
}
