/*
 * Opens ChronicActivity for one statistics event when its list row is clicked, passing the event's
 * id as the "eventId" extra; the holder's context is used both to build and to start the intent.
 */
package eu.lorvebex.sdn.statistics.ui.chronic;

import android.content.Intent;
import android.view.View;

import app.statistics.StatsEvent;

public class ChronicEntryClickListener implements View.OnClickListener {
    public final ChronicAdapter.EntryViewHolder holder;
    public final StatsEvent entry;

    public ChronicEntryClickListener(ChronicAdapter.EntryViewHolder holder, StatsEvent entry) {
        this.holder = holder;
        this.entry = entry;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(holder.getContext(), ChronicActivity.class);
        intent.putExtra("eventId", entry.id);
        holder.getContext().startActivity(intent);
    }
}
