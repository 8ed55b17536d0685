/*
 * Read-side view of one stored statistics record, turned into display text for a given Android
 * Context. StatsRepository builds each instance from an event row and then fills extras from the
 * related extras rows. The label methods map the source and action to localized strings, and
 * getDescription summarizes the details along with the number of affected items.
 */
package app.statistics;

import android.content.Context;
import android.content.res.Resources;
import android.text.format.Formatter;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.R;

import java.util.ArrayList;
import java.util.Locale;

import logging.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

public final class StatsEvent {
    public static final String TAG = App.logTag("Statistics", "Event");
    /**
     * Filled by StatsRepository.query after construction; its size is the item count that
     * getDescription shows.
     */
    public final ArrayList<JSONObject> extras = new ArrayList<>();
    public final long id;
    public final Stats.Source source;
    public final long timestamp;
    public final Stats.Action action;
    public final JSONObject extra;

    public StatsEvent(long id, final Stats.Source source, long timestamp, final Stats.Action action, final JSONObject extra) {
        this.id = id;
        this.source = source;
        this.timestamp = timestamp;
        this.action = action;
        this.extra = extra;
    }

    /**
     * CUSTOM has no case and falls to the default, giving an empty label; three actions use fixed
     * English text instead of string resources.
     */
    public final String getActionLabel(final Context context) {
        String label;
        switch (this.action) {
            default: {
                label = "";
                break;
            }
            case DELETE: {
                label = context.getString(R.string.button_delete);
                break;
            }
            case KILL: {
                label = context.getString(R.string.context_kill_app);
                break;
            }
            case SQLITE_VACUUM: {
                label = context.getString(R.string.button_optimize);
                break;
            }
            case TOGGLE_APP: {
                label = "En-/disable app";
                break;
            }
            case TOGGLE_COMPONENT: {
                label = "En-/disable component";
                break;
            }
            case UNINSTALL: {
                label = "Uninstall";
                break;
            }
        }
        return label;
    }

    /**
     * An uninstall recorded from APPCONTROL yields only "label (package)". Otherwise the parts are
     * the gained size, then the custom text, then the pluralized count of extras, joined by " | ".
     * The count is always appended, even when it is zero. For example, size 2048 with one extra
     * gives the x_gained text for the formatted size, then " | ", then the singular item string.
     */
    public final String getDescription(final Context context) {
        try {
            final StringBuilder sb = new StringBuilder();
            final String s3;
            if (this.source == Stats.Source.APPCONTROL && this.action == Stats.Action.UNINSTALL) {
                // sb is still empty here, so the returned text is just this pair; a missing name
                // or pkg key throws JSONException and leads to the error text.
                s3 = String.format(Locale.US, "%s (%s)", extra.get("name"), extra.get("pkg"));
            } else {
                if (extra.has("size")) {
                    sb.append(context.getString(R.string.x_gained,
                            Formatter.formatShortFileSize(context, extra.getLong("size"))));
                }
                if (extra.has("extra")) {
                    if (sb.length() > 0) {
                        sb.append(" | ");
                    }
                    sb.append(extra.getString("extra"));
                }
                // Separates the count from whatever came before; it is skipped when neither size
                // nor custom text was present, so the text never starts with a separator.
                if (sb.length() > 0) {
                    sb.append(" | ");
                }
                final Resources resources = context.getResources();
                s3 = resources.getQuantityString(R.plurals.result_x_items, this.extras.size(), Integer.valueOf(this.extras.size()));
            }
            return sb.append(s3).toString();
        } catch (final JSONException ex) {
            Logger2.tag(TAG).d(ex);
            return "Error parsing statistics data";
        }
    }

    public final String getSourceLabel(final Context context) {
        String label;
        // Every current Source has its own case; the default only covers constants added later and
        // yields an empty label.
        switch (this.source) {
            default: {
                label = "";
                break;
            }
            case EXPLORER: {
                label = context.getString(R.string.navigation_label_explorer);
                break;
            }
            case SEARCHER: {
                label = context.getString(R.string.navigation_label_searcher);
                break;
            }
            case APPCONTROL: {
                label = context.getString(R.string.navigation_label_appcontrol);
                break;
            }
            case QUABEFEN: {
                label = context.getString(R.string.navigation_label_quabefen);
                break;
            }
            case GARBENEX: {
                label = context.getString(R.string.navigation_label_garbenex);
                break;
            }
            case GARRIREN: {
                label = context.getString(R.string.navigation_label_garriren);
                break;
            }
            case DUPLICATES: {
                label = context.getString(R.string.navigation_label_duplicates);
                break;
            }
            case DATABASES: {
                label = context.getString(R.string.navigation_label_databases);
                break;
            }
            case BIGGEST: {
                label = context.getString(R.string.navigation_label_biggest);
                break;
            }
            case SCHEDULER: {
                label = context.getString(R.string.navigation_label_scheduler);
                break;
            }
        }
        return label;
    }
}
