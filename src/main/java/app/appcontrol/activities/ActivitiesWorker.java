/*
 * Creates a launcher shortcut for each activity listed in a ShortcutTask and records which ones
 * succeeded. canHandle accepts only ShortcutTask, and execute casts its argument to it, so execute
 * must only receive tasks that canHandle accepted. For each ActivityInfo, execute builds a
 * ShortcutInfoCompat with an id, an icon when one is usable, a MAIN intent and a label. It hands
 * that to ShortcutHelper and waits for the outcome; progress starts at zero of the list size and
 * advances once per item.
 */
package app.appcontrol.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.squareup.inject.assisted.Assisted;
import com.squareup.inject.assisted.AssistedInject;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.appcontrol.core.modules.activities.ShortcutTask;

import app.worker.TaskResult;
import app.worker.WorkerTask;

import java.util.List;

import app.core.ShortcutHelper;
import appcontrol.AppScanResult;
import logging.Logger2;
import appcontrol.Worker;

public final class ActivitiesWorker extends Worker {

    public static final String TAG = App.logTag("AppControlWorker", "ActivitiesModule");

    @AssistedInject
    public ActivitiesWorker(@Assisted AppScanResult worker) {
        super(worker);
    }

    @Override
    public boolean canHandle(WorkerTask task) {
        return task instanceof ShortcutTask;
    }

    @Override
    public TaskResult execute(final WorkerTask workerTask) {
        final ShortcutTask task = (ShortcutTask) workerTask;
        final ShortcutTask.Result result = new ShortcutTask.Result(task);

        updateProgressPrimary(R.string.progress_working);
        List<ActivityInfo> infos = task.infos;
        updateProgressCount(0, infos.size());
        for (ActivityInfo item : infos) {
            // The id uses targetActivity when set, so an alias and its target share one id; for
            // example package p, name p.Alias and targetActivity p.Main give "sdm:p:p.Main".
            String id = "sdm:" + item.packageName + ':' + (item.targetActivity != null ? item.targetActivity : item.name);

            ShortcutInfoCompat.Builder builder = new ShortcutInfoCompat.Builder(getContext(), id);

            android.graphics.drawable.Drawable icon = item.loadIcon(getContext().getPackageManager());
            // Only BitmapDrawable icons are used; any other drawable leaves the shortcut without
            // an icon from this step.
            if (icon instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) icon).getBitmap();
                if (bitmap == null) {
                    throw new IllegalArgumentException("Bitmap must not be null.");
                }
                builder.setIcon(IconCompat.createWithBitmap(bitmap));
            }

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_MAIN);
            // The intent starts item.name, the alias itself, even though the id was built from
            // targetActivity.
            intent.setClassName(item.packageName, item.name);
            builder.setIntents(new Intent[]{intent});

            CharSequence label = item.loadLabel(getContext().getPackageManager());
            // Label fallback order: the loaded label, then the activity name, then the package
            // name.
            if (label.length() == 0) label = item.name;
            if (label.length() == 0) label = item.packageName;
            builder.setShortLabel(label);

            Logger2.tag(TAG).d("Creating shortcut with id=%s for %s", id, intent);
            ShortcutHelper shortcutHelper = new ShortcutHelper(getContext());
            shortcutHelper.builder = builder;
            // blockingGet waits on this thread for ShortcutHelper's result; a false result marks
            // the item failed and the loop goes on to the next one.
            boolean success = (Boolean) shortcutHelper.show().blockingGet();

            if (success) {
                result.addSuccessful(item);
            } else {
                result.addFailed(item);
            }
            increaseProgress();
        }
        return result;
    }

}
