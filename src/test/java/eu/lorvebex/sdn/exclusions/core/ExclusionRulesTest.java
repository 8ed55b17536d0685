package eu.lorvebex.sdn.exclusions.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import eu.lorvebex.sdn.exclusions.core.migration.MigrationTool;
import eu.lorvebex.sdn.exclusions.ui.ExclusionManagerAdapter;

import androidx.fragment.app.FragmentActivity;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * How exclusions match paths, and how an old export is brought up to the current format.
 */
@RunWith(RobolectricTestRunner.class)
public class ExclusionRulesTest {

    @Test
    public void simpleExclusionsMatchContainedTextAndRegexOnesTheWholePath() {
        // A simple exclusion matches when the path contains its text. Case counts unless the
        // second argument is true, and null never matches.
        SimpleExclusion simple = new SimpleExclusion("/DCIM/", Exclusion.Tag.GLOBAL);
        assertTrue(simple.match("/sdcard/DCIM/Camera/a.jpg"));
        assertFalse(simple.match("/sdcard/dcim/Camera/a.jpg"));
        assertTrue(simple.match("/sdcard/dcim/Camera/a.jpg", true));
        assertFalse(simple.match(null));

        RegexExclusion regex = new RegexExclusion(".*/DCIM/.*", Collections.singleton(Exclusion.Tag.DUPLICATES));
        assertTrue(regex.match("/sdcard/DCIM/a.jpg"));
        assertFalse(regex.match("/sdcard/DCIM"));
        assertTrue(regex.match("/SDCARD/dcim/a.jpg", true));
    }

    @Test
    public void anOldExportIsMigratedToTheCurrentFormat() throws IOException {
        // This is a version-4 export with three entries. The first has two tags, the second has a
        // lowercase tag and another tag, and the third has no type.
        String export = "{\"version\":4,\"exclusions\":["
                + "{\"tags\":[\"GLOBAL\",\"SEARCHER\"],\"contains_string\":\"/DCIM/\",\"type\":\"SIMPLE_CONTAINS\"},"
                + "{\"tags\":[\"searcher\",\"LASTMODIFIED\"],\"contains_string\":\"/gone/\",\"type\":\"SIMPLE_CONTAINS\"},"
                + "{\"tags\":[\"DATABASES\"],\"regex_string\":\".*\"}]}";

        String migrated = new MigrationTool().readExport(new Buffer().writeUtf8(export));

        // Dropped tags leave the second entry with none and the third has no type, so only the
        // first stays, with a timestamp now.
        List<SimpleExclusion> exclusions = new Moshi.Builder().build()
                .<List<SimpleExclusion>>adapter(Types.newParameterizedType(List.class, SimpleExclusion.class))
                .fromJson(migrated);
        assertEquals(1, exclusions.size());
        SimpleExclusion exclusion = exclusions.get(0);
        assertEquals("/DCIM/", exclusion.getVisualRepresentation());
        // Of the first entry's two tags only GLOBAL remains, so SEARCHER is dropped as well.
        assertEquals(Collections.singleton(Exclusion.Tag.GLOBAL), exclusion.getTags());
        // The migration gives the kept entry a positive timestamp.
        assertTrue(exclusion.getTimestamp() > 0);
    }

    @Test
    public void theListShowsTheExclusionsWithTheChosenTagsThatContainTheQuery() {
        ExclusionManagerAdapter adapter = new ExclusionManagerAdapter(Robolectric.buildActivity(FragmentActivity.class).get());
        SimpleExclusion camera = new SimpleExclusion("/DCIM/Camera/", Exclusion.Tag.DUPLICATES, Exclusion.Tag.GARBENEX);
        SimpleExclusion screenshots = new SimpleExclusion("/DCIM/Screenshots/", Exclusion.Tag.GARBENEX);
        RegexExclusion music = new RegexExclusion(".*/Music/.*", Exclusion.Tag.DUPLICATES);
        adapter.allExclusions.addAll(Arrays.asList(camera, screenshots, music));
        ExclusionManagerAdapter.ExclusionFilter filter = adapter.getFilter();

        // Both filters apply. screenshots lacks the DUPLICATES tag and music does not contain
        // "dcim". The query still finds "/DCIM/Camera/", so case is ignored.
        filter.tagFilter = Collections.singleton(Exclusion.Tag.DUPLICATES);
        filter.publishResults("dcim", filter.performFiltering("dcim"));
        assertEquals(Collections.singletonList(camera), adapter.shownExclusions);

        // An empty tag set and a null query show all three exclusions.
        filter.tagFilter = Collections.emptySet();
        filter.publishResults(null, filter.performFiltering(null));
        assertEquals(3, adapter.getItemCount());
    }
}
