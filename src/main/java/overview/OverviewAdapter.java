/*
 * Maps each overview list item to one of six view-holder kinds. getItemViewType picks an integer
 * from the item's runtime class, onCreateViewHolder turns that integer into a holder, and
 * onBindViewHolder passes the item to that holder's bind. The numbers in the two methods must stay
 * paired, or items land in the wrong holder.
 */
package overview;

import app.data.ClassifiedItem;
import app.data.ComponentSummary;
import app.data.PackageItem;
import app.data.StorageItem;
import app.data.StorageVolume;
import app.data.UpdateItem;
import app.model.NamedItem;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import adapters.ListAdapter2;

import eu.lorvebex.sdn.overview.ui.BinaryInfoViewHolder;
import eu.lorvebex.sdn.overview.ui.DeviceInfoViewHolder;
import eu.lorvebex.sdn.overview.ui.OverviewViewHolder;
import eu.lorvebex.sdn.overview.ui.RootInfoViewHolder;
import eu.lorvebex.sdn.overview.ui.SDMInfoViewHolder;
import eu.lorvebex.sdn.overview.ui.StorageInfoViewHolder;
import eu.lorvebex.sdn.overview.ui.UpdateInfoViewHolder;
import app.selection.BaseViewHolder;

public final class OverviewAdapter extends ListAdapter2<NamedItem> {

    public OverviewAdapter(Context context) {
        super(context);
    }

    @Override
    public final int getItemViewType(int i) {
        NamedItem namedItem = getItem(i);
        // The checks run in order and the first match wins. An item of none of the listed classes
        // also gets 0, so it is shown with the same holder as a PackageItem.
        return namedItem instanceof PackageItem ? 0 : namedItem instanceof ClassifiedItem ? 1 : namedItem instanceof StorageItem ? 2 : namedItem instanceof ComponentSummary ? 3 : namedItem instanceof StorageVolume ? 4 : namedItem instanceof UpdateItem ? 5 : 0;
    }

    /**
     * The holder is cast to OverviewViewHolder, so every holder that onCreateViewHolder returns
     * has to be one for bind to work.
     */
    @Override
    public final void onBindViewHolder(BaseViewHolder baseViewHolder, int i) {
        ((OverviewViewHolder) baseViewHolder).bind(getItem(i));
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(int i, RecyclerView recyclerView) {
        // Each case must match the number getItemViewType gives for the class meant for that
        // holder. For example, a StorageVolume gets 4 and is shown in a StorageInfoViewHolder.
        switch (i) {
            case 0:
                return new SDMInfoViewHolder(recyclerView);
            case 1:
                return new DeviceInfoViewHolder(recyclerView);
            case 2:
                return new RootInfoViewHolder(recyclerView);
            case 3:
                return new BinaryInfoViewHolder(recyclerView);
            case 4:
                return new StorageInfoViewHolder(recyclerView);
            case 5:
                return new UpdateInfoViewHolder(recyclerView);
            default:
                return null;
        }
    }
}
