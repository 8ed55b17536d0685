package selnevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import eu.lorvebex.sdn.tools.clutter.Marker;
import eu.lorvebex.sdn.tools.forensics.Location;

import java.util.Collections;
import java.util.EnumSet;
import java.util.regex.Pattern;

import org.junit.Test;

import selrenix.SdcardMarkerVariant;
import selrenix.TencentEncryptedLogsMarkerSource;

/**
 * The rules by which clutter markers name the apps that own a path.
 */
public class ClutterMarkerTest {

    @Test
    public void folderMarkersNameTheAppByTheFolderBelowTheirBase() {
        // The base is not direct: only the folder exactly one level below data/data names an app.
        // Deeper paths and the base itself give no match.
        Marker devMistake = new SdcardMarkerVariant(5);
        assertEquals("data/data", devMistake.getPrefixFreeBasePath());
        assertFalse(devMistake.isPrefixFreeBasePathDirect());
        assertEquals(Collections.singleton("com.gone.app"), devMistake.match(Location.SDCARD, "data/data/com.gone.app").getPackageNames());
        assertNull(devMistake.match(Location.SDCARD, "data/data/com.gone.app/files"));
        assertNull(devMistake.match(Location.SDCARD, "data/data"));

        Marker everyplay = new SdcardMarkerVariant(2);
        assertEquals(Collections.singleton("com.game"), everyplay.match(Location.SDCARD, ".EveryplayCache/com.game").getPackageNames());
        assertNull(everyplay.match(Location.SDCARD, ".EveryplayCache/images"));
        // Entries below the base such as images or .nomedia name no app.
        assertNull(everyplay.match(Location.SDCARD, ".EveryplayCache/.nomedia"));
    }

    @Test
    public void patternMarkersTurnTheMatchedPathIntoAPackageName() {
        Marker tencent = new TencentEncryptedLogsMarkerSource();
        assertEquals("tencent/msflogs", tencent.getPrefixFreeBasePath());
        assertEquals(Collections.singleton("com.tencent.mobileqq"), tencent.match(Location.SDCARD, "tencent/msflogs/com/tencent/mobileqq").getPackageNames());
        // Case is ignored. The segments after the base, com/tencent/mobileqq, become the package
        // name com.tencent.mobileqq.
        assertEquals(Collections.singleton("com.tencent.mobileqq"), tencent.match(Location.SDCARD, "Tencent/MsfLogs/com/tencent/mobileqq").getPackageNames());
        // A path that stops short of the full package gives no match.
        assertNull(tencent.match(Location.SDCARD, "tencent/msflogs/com/tencent"));
    }

    @Test
    public void databaseMarkersNeedTheirBaseAndNoExcludeMatch() {
        MarkerDefinition definition = new MarkerDefinition(Location.SDCARD, "Apps", false, Collections.singleton("com.store"), EnumSet.of(Marker.Flag.COMMON));
        // The first set holds include patterns, whose group becomes the package name. The second
        // holds excludes, and an exclude match returns null even when an include matches.
        FilterMarker marker = new FilterMarker(definition,
                Collections.singleton(Pattern.compile("^Apps/(\\w+)$")), Collections.singleton(Pattern.compile("^Apps/keep$")));
        Marker.Match match = marker.match(Location.SDCARD, "Apps/games");
        assertEquals(Collections.singleton("games"), match.getPackageNames());
        assertTrue(match.getFlags().contains(Marker.Flag.COMMON));
        assertNull(marker.match(Location.SDCARD, "Apps/keep"));
        assertNull(marker.match(Location.SDCARD, "Other/games"));

        // The definition itself matches only its base path and reports its own package names.
        assertEquals(Collections.singleton("com.store"), definition.match(Location.SDCARD, "Apps").getPackageNames());
        // With the third argument false, case counts, so "apps" does not match "Apps". With true,
        // "dcim" matches "DCIM", as the next line shows.
        assertNull(definition.match(Location.SDCARD, "apps"));
        assertTrue(new MarkerDefinition(Location.SDCARD, "DCIM", true, Collections.singleton("android"), EnumSet.of(Marker.Flag.KEEPER)).match(Location.SDCARD, "dcim").getFlags().contains(Marker.Flag.KEEPER));
    }
}
