package eu.lorvebex.sdn.tools.clutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import eu.lorvebex.sdn.tools.forensics.Location;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The clutter repository: its database markers and the markers that read the owner from the path.
 */
@RunWith(RobolectricTestRunner.class)
public class SelneVanTest {

    @Test
    public void matchesThePathsOfALocationAgainstAllItsMarkers() {
        // Uses the markers loaded from the app's own database.
        SelneVan clutter = new SelneVan(RuntimeEnvironment.getApplication(), null);
        Collection<Marker.Match> dcim = clutter.match(Location.SDCARD, "dcim");
        assertEquals(1, dcim.size());
        // "dcim" matches exactly one marker, and that marker carries KEEPER.
        assertTrue(dcim.iterator().next().getFlags().contains(Marker.Flag.KEEPER));
        // The owner is read from the path itself: the segment after "data/data".
        assertEquals(Collections.singleton("com.gone.app"), clutter.match(Location.SDCARD, "data/data/com.gone.app").iterator().next().getPackageNames());
        // Locations are kept apart, so the same path under PUBLIC_DATA matches nothing.
        assertTrue(clutter.match(Location.PUBLIC_DATA, "dcim").isEmpty());
        assertTrue(clutter.match(Location.SDCARD, "Nothing/here").isEmpty());
    }

    @Test
    public void readsDatabaseEntriesWithPatternsAndFindsThemByPackage() throws Exception {
        // The second entry has no flags, regex or exclude and is still parsed.
        ArrayList<Marker> markers = SelneVan.parse("[{\"location\": \"SDCARD\", \"path\": \"Games\", \"packages\": [\"com.games\"], \"flags\": [\"COMMON\"], "
                + "\"regex\": [\"^Games/(saves)$\"], \"exclude\": [\"^Games/keep$\"]}, {\"location\": \"PUBLIC_OBB\", \"path\": \"x\", \"packages\": [\"com.x\"]}]");
        assertEquals(2, markers.size());
        // The regex group supplies the owner, so "saves" is reported instead of the declared
        // "com.games".
        assertEquals(Collections.singleton("saves"), markers.get(0).match(Location.SDCARD, "Games/saves").getPackageNames());
        assertEquals(Location.PUBLIC_OBB, markers.get(1).getLocation());

        SelneVan clutter = new SelneVan(RuntimeEnvironment.getApplication(), null);
        // Replacing the list means the lookups below see only the two parsed markers.
        clutter.markers = markers;
        assertEquals(Collections.singletonList(markers.get(1)), clutter.getMarkers("com.x"));
        assertEquals(Collections.singletonList(markers.get(0)), clutter.getMarkers(Location.SDCARD));
    }
}
