package execution;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import java.util.UUID;

import app.ui.ToolType;
import eu.lorvebex.sdn.main.ui.SDMMainActivity;

/**
 * Posted after an explorer task was queued from another screen: brings the main activity to the
 * front, switched to the explorer, where the task's result shows.
 */
public final class ExecuteTaskRunnable implements Runnable {
    public final int kind;
    public final Activity activity;
    public final Handler handler;

    public ExecuteTaskRunnable(int kind, Activity activity, Handler handler) {
        this.kind = kind;
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public final void run() {
        Intent intent = new Intent(activity, SDMMainActivity.class);
        // REORDER_TO_FRONT brings an existing main activity forward instead of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.setAction("switch");
        intent.putExtra("switch.target", ToolType.EXPLORER.name);
        // A fresh random id makes each switch intent differ from every earlier one.
        intent.putExtra("switch.uuid", UUID.randomUUID().toString());
        activity.startActivity(intent);
    }
}
