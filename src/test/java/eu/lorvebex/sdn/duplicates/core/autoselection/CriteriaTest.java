package eu.lorvebex.sdn.duplicates.core.autoselection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.core.ScrollerViewProvider;
import core.task.PathUtils;
import duplicates.HashedFile;
import eu.lorvebex.sdn.duplicates.core.autoselection.criteria.DateCriterion;
import eu.lorvebex.sdn.duplicates.core.autoselection.criteria.MediaProviderCriterion;
import eu.lorvebex.sdn.duplicates.core.autoselection.criteria.NestingCriterion;

/**
 * The auto-selection criteria: the copy a criterion prefers sorts last (AutoSelector keeps it),
 * and the saved criteria come back in their order with their options.
 */
@RunWith(RobolectricTestRunner.class)
public class CriteriaTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Every file gets the same hash string, so only the criterion decides the order.
     */
    private static HashedFile file(File file) {
        return new HashedFile(PathUtils.fromFile(file), "md5");
    }

    /**
     * The criterion sorts a copy of the files. The last element is the one it prefers to keep.
     */
    private static HashedFile last(Criterion criterion, HashedFile... files) {
        List<HashedFile> list = new ArrayList<>(Arrays.asList(files));
        criterion.sort(list);
        return list.get(list.size() - 1);
    }

    @Test
    public void dateAndNestingKeepThePreferredCopy() throws Exception {
        File oldFile = temp.newFile("old.bin");
        File newFile = temp.newFile("new.bin");
        // The times are in milliseconds, so old.bin is the older file. setLastModified can return
        // false, which is why it is asserted.
        assertTrue(oldFile.setLastModified(1_000_000_000L));
        assertTrue(newFile.setLastModified(2_000_000_000L));
        HashedFile older = file(oldFile);
        HashedFile newer = file(newFile);
        DateCriterion date = new DateCriterion();
        date.preference = DateCriterion.Preference.OLDER;
        // The preferred file is passed first, so the sort has to move it to the end.
        assertEquals(older, last(date, older, newer));
        date.preference = DateCriterion.Preference.NEWER;
        assertEquals(newer, last(date, newer, older));

        // a.bin sits one folder deep here and four folders deep in the other path.
        HashedFile shallow = new HashedFile(PathUtils.fromPath("/storage/a.bin"), "md5");
        HashedFile deep = new HashedFile(PathUtils.fromPath("/storage/x/y/z/a.bin"), "md5");
        NestingCriterion nesting = new NestingCriterion();
        nesting.preference = NestingCriterion.Preference.SHALLOW;
        assertEquals(shallow, last(nesting, shallow, deep));
        nesting.preference = NestingCriterion.Preference.DEEP;
        assertEquals(deep, last(nesting, deep, shallow));
    }

    @Test
    public void savedCriteriaKeepOrderAndOptions() throws Exception {
        // The factory is given a content resolver wrapper, and a loaded media criterion gets its
        // mediaStore from it.
        CriterionFactory factory = new CriterionFactory(new ScrollerViewProvider(RuntimeEnvironment.getApplication().getContentResolver()));
        DateCriterion date = new DateCriterion();
        date.preference = DateCriterion.Preference.NEWER;
        NestingCriterion nesting = new NestingCriterion();
        nesting.preference = NestingCriterion.Preference.DEEP;
        MediaProviderCriterion media = new MediaProviderCriterion();
        media.preference = MediaProviderCriterion.Preference.UNKNOWN;

        // After a round trip through JSON, each entry must keep its position, its class and its
        // preference.
        List<Criterion> loaded = factory.listAdapter.fromJson(factory.listAdapter.toJson(Arrays.asList(nesting, media, date)));

        assertEquals(3, loaded.size());
        assertEquals(NestingCriterion.Preference.DEEP, ((NestingCriterion) loaded.get(0)).preference);
        assertEquals(MediaProviderCriterion.Preference.UNKNOWN, ((MediaProviderCriterion) loaded.get(1)).preference);
        assertNotNull(((MediaProviderCriterion) loaded.get(1)).mediaStore);
        assertEquals(DateCriterion.Preference.NEWER, ((DateCriterion) loaded.get(2)).preference);
    }
}
