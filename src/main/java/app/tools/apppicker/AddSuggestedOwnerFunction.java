/*
 * Adds an app chosen in the picker to a report fragment's suggested owner list, then pushes the
 * list into the suggested-owner adapter, redraws it and recomputes the report's send state.
 * AppPickerItemClickListener receives it as the selection callback.
 */
package app.tools.apppicker;

import eu.lorvebex.sdn.tools.clutter.report.ReportFragment;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import checks.Preconditions;

public final class AddSuggestedOwnerFunction extends Lambda<Unit>
        implements Function1<AppInfo, Unit>
{
    public final ReportFragment fragment;

    public AddSuggestedOwnerFunction(ReportFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public final Unit invoke(AppInfo appInfo) {
        Preconditions.checkNotNullParameter("it", appInfo);
        ReportFragment reportFragment = this.fragment;
        List<AppInfo> list = reportFragment.suggestedOwners;
        if (list != null) {
            // Duplicates are skipped, and AppInfo equality compares package names only, so picking
            // a package already listed leaves the list unchanged but still refreshes the adapter
            // and send state.
            if (!list.contains(appInfo)) {
                List<AppInfo> list2 = reportFragment.suggestedOwners;
                if (list2 != null) {
                    list2.add(appInfo);
                } else {
                    Preconditions.throwUninitializedPropertyAccessException("suggestedOwners");
                    throw null;
                }
            }
            reportFragment.getSuggestedOwnerAdapter().setItems(reportFragment.suggestedOwners);
            reportFragment.getSuggestedOwnerAdapter().notifyDataChanged();
            reportFragment.updateSendState();
            return Unit.INSTANCE;
        }
        // Reached when suggestedOwners is still null; the helper throws, so the throw after it
        // never runs.
        Preconditions.throwUninitializedPropertyAccessException("suggestedOwners");
        throw null;
    }
}
