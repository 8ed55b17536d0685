package eu.lorvebex.sdn.oneclick;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import app.shortcut.OneClickSettings;
import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.main.core.ExternalTaskReceiver;
import tasks.BundleWriter;
import taskdata.Bundleable;

/**
 * The target of the "scan and execute" shortcut: hands the one-click tools' scan and clean tasks
 * to the external task receiver (which runs them when Pro is unlocked) and closes.
 */
public class ShortcutTrickActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The one-click screen's settings: which tools take part.
        OneClickSettings settings = new OneClickSettings(((App) getApplication()).appComponent.globalPreferences());
        // Each enabled tool adds its scan task followed by its cleaning task, in the order below.
        // All tools default to on except duplicates.
        List<Bundleable> tasks = new ArrayList<>();
        if (settings.prefs.getBoolean("oneclick.tool.quabefen", true)) {
            tasks.add(new eu.lorvebex.sdn.quabefen.core.tasks.ScanTask(new eu.lorvebex.sdn.quabefen.core.tasks.ScanTask.ScanTaskBuilder()));
            tasks.add(new eu.lorvebex.sdn.quabefen.core.tasks.DeleteTask(new eu.lorvebex.sdn.quabefen.core.tasks.DeleteTask.DeleteTaskBuilder()));
        }
        if (settings.prefs.getBoolean("oneclick.tool.garbenex", true)) {
            tasks.add(new eu.lorvebex.sdn.garbenex.core.tasks.ScanTask());
            tasks.add(new eu.lorvebex.sdn.garbenex.core.tasks.DeleteTask());
        }
        if (settings.prefs.getBoolean("oneclick.tool.garriren", true)) {
            tasks.add(new eu.lorvebex.sdn.garriren.core.modules.scan.ScanTask());
            tasks.add(new eu.lorvebex.sdn.garriren.core.modules.delete.DeleteTask(new eu.lorvebex.sdn.garriren.core.modules.delete.DeleteTask.DeleteOptions()));
        }
        if (settings.prefs.getBoolean("oneclick.tool.duplicates", false)) {
            tasks.add(new eu.lorvebex.sdn.duplicates.core.tasks.ScanTask());
            tasks.add(new eu.lorvebex.sdn.duplicates.core.tasks.DeleteTask());
        }
        if (settings.prefs.getBoolean("oneclick.tool.databases", true)) {
            tasks.add(new eu.lorvebex.sdn.databases.core.tasks.ScanTask());
            tasks.add(new eu.lorvebex.sdn.databases.core.tasks.VacuumTask());
        }
        // The tasks are sent even when no tool is enabled, as an empty list.
        Intent intent = new Intent(this, ExternalTaskReceiver.class);
        intent.putExtras(new BundleWriter().write(tasks));
        sendBroadcast(intent);
        // The activity shows nothing and closes right away.
        finish();
    }
}
