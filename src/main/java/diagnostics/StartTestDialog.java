package diagnostics;

import android.content.Context;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import accessibility.AccServiceController;
import accessibility.tasks.AccDebugTask;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Asks before running the accessibility test (AccDebugTask) and shows what it found.
 */
public final class StartTestDialog {
    public final Context context;

    public StartTestDialog(Context context) {
        this.context = context;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setTitle("Accessibility test")
                .setMessage("Reads the current window through the accessibility service.")
                .setPositiveButton("Start", (dialog, which) -> new AccServiceController(context).submit(new AccDebugTask())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(result -> Toast.makeText(context, String.valueOf(result).split("\n")[0], Toast.LENGTH_LONG).show(),
                                error -> Toast.makeText(context, String.valueOf(error), Toast.LENGTH_LONG).show()))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
