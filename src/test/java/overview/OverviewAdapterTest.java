package overview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.data.ClassifiedItem;
import app.data.StorageVolume;
import app.selection.BaseViewHolder;
import core.task.AccessType;
import core.task.PathUtils;
import eu.lorvebex.sdn.overview.ui.DeviceInfoViewHolder;
import eu.lorvebex.sdn.overview.ui.OverviewViewHolder;
import eu.lorvebex.sdn.tools.forensics.Location;
import eu.lorvebex.sdn.tools.storage.Mountpoint;
import eu.lorvebex.sdn.tools.storage.Storage;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The overview's cards: each item gets its card, filled from what the worker gathered.
 */
@RunWith(RobolectricTestRunner.class)
public class OverviewAdapterTest {
    /**
     * The cards are inflated in this AppCompat theme.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), androidx.appcompat.R.style.Theme_AppCompat_Light);

    /**
     * Creates and binds the holder for a position as RecyclerView would, so the item's view type
     * decides the holder class.
     */
    private OverviewViewHolder bind(OverviewAdapter adapter, int position) {
        RecyclerView parent = new RecyclerView(context);
        parent.setLayoutManager(new LinearLayoutManager(context));
        BaseViewHolder holder = adapter.onCreateViewHolder(adapter.getItemViewType(position), parent);
        adapter.onBindViewHolder(holder, position);
        return (OverviewViewHolder) holder;
    }

    @Test
    public void deviceAndStorageCardsShowWhatWasGathered() {
        ClassifiedItem device = new ClassifiedItem("Device", "Maker Model");
        device.rows.put("Android", "15 (API 35)");
        PathUtils root = PathUtils.absolute("/storage/emulated/0");
        Storage storage = new Storage(root, Location.SDCARD, new Mountpoint(root), "Internal", new HashSet<>(), 0L, null, false);
        // The two sizes differ by 90_000_000 (100_000_000 - 10_000_000). That is why the card's
        // primary text is expected to start with 90.
        StorageVolume volume = new StorageVolume("Internal", storage, new StorageVolume.Space(100_000_000L, 10_000_000L), AccessType.NORMAL);
        OverviewAdapter adapter = new OverviewAdapter(context);
        // The list order is the card order: position 0 is the device, position 1 the volume.
        adapter.setItems(Arrays.asList(device, volume));

        OverviewViewHolder deviceCard = bind(adapter, 0);
        assertTrue(deviceCard instanceof DeviceInfoViewHolder);
        // The device card shows the item's second constructor argument as its primary text, and
        // its rows in infos.
        assertEquals("Maker Model", deviceCard.infoBox.primaryText.getText().toString());
        assertTrue(((DeviceInfoViewHolder) deviceCard).infos.getText().toString().contains("15 (API 35)"));

        OverviewViewHolder storageCard = bind(adapter, 1);
        assertEquals("Internal", storageCard.infoBox.caption.getText().toString());
        assertTrue(storageCard.infoBox.primaryText.getText().toString().startsWith("90"));
    }
}
