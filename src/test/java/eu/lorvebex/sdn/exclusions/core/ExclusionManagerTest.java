/*
 * Tests ExclusionManager through a stack rebuilt by newManager() for each use: the repository, the
 * defaults and the user store are new each time. Anything a second manager sees must therefore
 * have come from storage. The tests cover adding, tag-filtered reading and removal of a user
 * exclusion, exporting a regex exclusion to a folder and importing that file again, and loading a
 * stored legacy entry that has no text.
 */
package eu.lorvebex.sdn.exclusions.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.File;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.di.SDMEnvironment;
import core.task.PathUtils;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableSource;
import tasks.ExportTask;

/**
 * User exclusions are stored, loaded again by a new manager, handed to the tools by tag, removed,
 * and exported and imported.
 */
@RunWith(RobolectricTestRunner.class)
public class ExclusionManagerTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * One ExclusionsRepo is shared by the defaults, the user store and the manager; each call
     * reads again what earlier managers stored.
     */
    private ExclusionManager newManager() {
        ExclusionsRepo repo = new ExclusionsRepo(app);
        return new ExclusionManager(app, new DefaultExclusions(repo), new UserExclusionsStore(app, new SDMEnvironment(app), repo), repo);
    }

    @Test
    public void addedExclusionsAreStoredAndHandedToTheirToolsOnly() {
        SimpleExclusion photos = new SimpleExclusion("/DCIM/", Exclusion.Tag.DUPLICATES);
        // Added through one manager and observed through a second one, so the check shows the
        // entry was persisted.
        newManager().add(photos);

        ExclusionManager manager = newManager();
        // blockingFirst takes the first list emitted for the tag.
        List<Exclusion> duplicates = manager.observeByTag(Exclusion.Tag.DUPLICATES).blockingFirst();
        assertTrue(duplicates.contains(photos));
        // Defaults for the tool and the app's own global rules come along.
        assertTrue(duplicates.stream().anyMatch(e -> e.isDefaultEntry() && e.match("/storage/TWRP/Backups/x")));
        // An exclusion tagged DUPLICATES must not reach the GARBENEX tool.
        assertFalse(manager.observeByTag(Exclusion.Tag.GARBENEX).blockingFirst().contains(photos));

        // remove must report true, and the entry must be gone both here and in a manager built
        // afresh.
        assertTrue(manager.remove(photos).blockingGet());
        assertFalse(manager.observeByTag(Exclusion.Tag.DUPLICATES).blockingFirst().contains(photos));
        assertFalse(newManager().observeByTag(Exclusion.Tag.DUPLICATES).blockingFirst().contains(photos));
    }

    @Test
    public void exportedExclusionsCanBeImported() throws Exception {
        ExclusionManager manager = newManager();
        RegexExclusion regex = new RegexExclusion(".*/cache/.*", Exclusion.Tag.GARRIREN);
        File dir = temp.newFolder();
        // ExportTask is run as a Completable source writing into the temporary folder; 6 is passed
        // as it stands. One exclusion should produce exactly one file.
        Completable.create(new ExportTask(manager, Collections.singletonList(regex), dir, 6)).blockingAwait();
        File[] exported = dir.listFiles();
        assertEquals(1, exported.length);

        ((CompletableSource) new ExclusionsFunction(manager, 0).apply(PathUtils.fromFile(exported[0])))
                .subscribe(new io.reactivex.rxjava3.observers.TestObserver<>());

        List<Exclusion> appCleaner = manager.observeByTag(Exclusion.Tag.GARRIREN).blockingFirst();
        assertTrue(appCleaner.stream().anyMatch(e -> e instanceof RegexExclusion && e.match("/data/x/cache/y")));
    }

    @Test
    public void aLegacyEntryWithoutItsTextDoesNotStopTheStore() {
        // The stored array holds one entry with tags but no text; the store must load without
        // throwing and leave exclusions empty.
        app.getSharedPreferences("excludesV3", 0).edit().putString("user_excludes_array", "[{\"tags\":[\"GLOBAL\"]}]").commit();
        UserExclusionsStore store = new UserExclusionsStore(app, new SDMEnvironment(app), new ExclusionsRepo(app));
        assertTrue(store.exclusions.isEmpty());
    }
}
