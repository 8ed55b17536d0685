/*
 * Loads the totals behind a chart in the background. It reads every stored stats event, sums the
 * "size" extra of DELETE events per source and of SQLITE_VACUUM events, and turns each non-zero
 * total into a ChartEntry with its percent of the grand total. The loader keeps its last result in
 * data and hands it straight back when started again. It reloads only when there is no result yet
 * or the content has changed.
 */
package chart;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

import app.core.LogUtil;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.R;

import java.util.ArrayList;
import java.util.List;

import logging.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

import app.statistics.Stats;
import app.statistics.StatsEvent;
import app.statistics.StatsRepository;

public final class ChartLoader extends AsyncTaskLoader<List<ChartEntry>> {
    public static final String TAG = App.forTag("ChartLoader");
    public final StatsRepository source;
    /**
     * Last result delivered; cleared on reset so the next start loads afresh.
     */
    public List<ChartEntry> data;

    public ChartLoader(Context context, StatsRepository statsRepository) {
        super(context);
        this.source = statsRepository;
    }

    @Override public final void deliverResult(List<ChartEntry> list) {
        data = list;
        // The result is cached even while stopped, so onStartLoading can hand it over later.
        if (isStarted()) super.deliverResult(list);
    }

    @Override public final void onReset() {
        cancelLoad();
        if (data != null) {
            data = null;
        }
    }

    @Override public final void onStartLoading() {
        if (data != null) {
            data = data;
            // Hands over the cached list at once, so the chart shows something while any reload
            // runs.
            if (isStarted()) super.deliverResult(data);
        }
        boolean z = takeContentChanged();
        // With a cached result and no reported change, no new load starts.
        if (!z && data != null) return;
        forceLoad();
    }

    @Override public final void onStopLoading() {
        cancelLoad();
    }

    @Override public final void onCanceled(List<ChartEntry> list) {
    }

    @Override
    public final List<ChartEntry> loadInBackground() {
        long now = System.currentTimeMillis();

        List<ChartEntry> entries = new ArrayList<>();

        long duplicatesSize = 0;
        long corpsesFinderSize = 0;
        long garbeNexSize = 0;
        long garriRenSize = 0;
        long databasesSize = 0;

        try {
            // A JSONException from any event, such as a missing "size" key, ends the whole loop.
            // Totals gathered so far are still charted, and later events are skipped.
            for (StatsEvent event : source.loadAll()) {
                if (event.action == Stats.Action.DELETE) {
                    Stats.Source source = event.source;
                    JSONObject extra = event.extra;

                    // DELETE events from other sources are ignored.
                    if (source == Stats.Source.QUABEFEN) {
                        corpsesFinderSize += extra.getLong("size");
                    } else if (source == Stats.Source.GARBENEX) {
                        garbeNexSize += extra.getLong("size");
                    } else if (source == Stats.Source.GARRIREN) {
                        garriRenSize += extra.getLong("size");
                    } else if (source == Stats.Source.DUPLICATES) {
                        duplicatesSize += extra.getLong("size");
                    }
                } else if (event.action == Stats.Action.SQLITE_VACUUM) {
                    databasesSize += event.extra.getLong("size");
                }
            }
        } catch (JSONException e) {
            LogUtil.log(TAG, e, null, null);
        }

        // Each entry below is added only when its total is positive. For example, 300 from one
        // source and 100 from another give an allSize of 400, and the slices get 75 and 25
        // percent.
        long allSize = duplicatesSize + corpsesFinderSize + garbeNexSize + garriRenSize + databasesSize;

        Context c = getContext();

        // Entries always come in this fixed order, whatever the order of the events.
        if (corpsesFinderSize > 0) {
            entries.add(new ChartEntry(
                    c.getString(R.string.navigation_label_quabefen),
                    100f * (float) corpsesFinderSize / allSize,
                    corpsesFinderSize
            ));
        }

        if (garbeNexSize > 0) {
            entries.add(new ChartEntry(
                    c.getString(R.string.navigation_label_garbenex),
                    100f * (float) garbeNexSize / allSize,
                    garbeNexSize
            ));
        }

        if (garriRenSize > 0) {
            entries.add(new ChartEntry(
                    c.getString(R.string.navigation_label_garriren),
                    100f * (float) garriRenSize / allSize,
                    garriRenSize
            ));
        }

        if (duplicatesSize > 0) {
            entries.add(new ChartEntry(
                    c.getString(R.string.navigation_label_duplicates),
                    100f * (float) duplicatesSize / allSize,
                    duplicatesSize
            ));
        }

        if (databasesSize > 0) {
            entries.add(new ChartEntry(
                    c.getString(R.string.navigation_label_databases),
                    100f * (float) databasesSize / allSize,
                    databasesSize
            ));
        }

        // Logs the time spent and the number of entries.
        Logger2.forTag(TAG).log("loadInBackground(" + (System.currentTimeMillis() - now) + "ms) itemcn=:" + entries.size());

        return entries;
    }
}
