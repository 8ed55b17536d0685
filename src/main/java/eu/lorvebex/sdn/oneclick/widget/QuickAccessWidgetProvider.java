package eu.lorvebex.sdn.oneclick.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import app.core.PendingIntentFlags;
import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.oneclick.ShortcutTrickActivity;
import events.EventSet;
import parcel.AbstractParcelable;
import timber.log.Timber;

/**
 * The quick access widget: a button that scans and cleans with the one-click tools (through the
 * "scan and execute" shortcut's activity), and a line that shows what the service reports: the
 * tools at work, or the last finished task's result.
 */
public class QuickAccessWidgetProvider extends AppWidgetProvider {
    public static final String TAG = App.logTag("QuickAccess", "Widget");
    /** The action of the service's broadcasts to the widget. */
    public static final String ACTION_EXTERNAL_EVENT = "example.sampledev.sdn.ACTION_EXTERNAL_EVENT";

    @Override
    public void onReceive(Context context, Intent intent) {
        // The service's events are handled here and not passed on. Every other action goes to
        // AppWidgetProvider, which dispatches onUpdate and the rest.
        if (ACTION_EXTERNAL_EVENT.equals(intent.getAction())) {
            EventSet eventSet = EventSet.fromBundle(intent.getExtras());
            Timber.tag(TAG).d("Event: refresh=%b, working=%s, results=%d", eventSet.refreshRequested,
                    eventSet.workerTypes, eventSet.parcelables.size());
            String status;
            // A non-empty event set shows how many worker types are busy, e.g. 2 gives the plural
            // for two tasks. Otherwise the last result's description is shown, otherwise the
            // default label.
            if (!eventSet.isEmpty()) {
                status = context.getResources().getQuantityString(R.plurals.progress_working_on_x_tasks,
                        eventSet.workerTypes.size(), eventSet.workerTypes.size());
            } else if (!eventSet.parcelables.isEmpty()) {
                AbstractParcelable last = eventSet.parcelables.get(eventSet.parcelables.size() - 1);
                status = last.description;
            } else {
                status = null;
            }
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            // Updates every placed widget of this provider, not only the one that asked.
            int[] ids = manager.getAppWidgetIds(new ComponentName(context, QuickAccessWidgetProvider.class));
            update(context, manager, ids, status);
            return;
        }
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager manager, int[] appWidgetIds) {
        update(context, manager, appWidgetIds, null);
    }

    public static void update(Context context, AppWidgetManager manager, int[] appWidgetIds, String status) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.quickaccess_widget);
        // A null status falls back to the one-click label.
        views.setTextViewText(R.id.quickaccess_status, status != null ? status : context.getString(R.string.navigation_label_oneclick));
        Intent intent = new Intent(context, ShortcutTrickActivity.class);
        // Needed to start an activity from outside an activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 and the same intent are used each time, so every update reuses one
        // PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntentFlags.DEFAULT_FLAGS);
        views.setOnClickPendingIntent(R.id.quickaccess_execute, pendingIntent);
        manager.updateAppWidget(appWidgetIds, views);
    }
}
