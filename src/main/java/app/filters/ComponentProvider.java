/*
 * Serves as an injection provider that covers thirty bindings in one class, using a fixed index to
 * decide which object to construct. The index and an upstream provider are set once in the
 * constructor. Each call to get asks that upstream provider for its value, casts it to the
 * dependency type the chosen branch expects, and passes it to a new instance. Nothing is cached,
 * so every get returns a fresh object and triggers a fresh upstream lookup.
 */
package app.filters;

import android.content.ContentResolver;
import android.content.Context;

import app.core.AlertBuilder;
import app.core.ClipboardHelper;
import app.core.FeatureFlags;
import app.core.RootManager;
import app.core.ScrollerViewProvider;
import app.garbenex.filters.AlbumCoversFilterFactory;
import app.garbenex.filters.AnrFilterFactory;
import app.garbenex.filters.BugReportsFilterFactory;
import app.garbenex.filters.DataLocalTmpFilterFactory;
import app.garbenex.filters.DropboxFilterFactory;
import app.garbenex.filters.LeakCanaryFilterFactory;
import app.garbenex.filters.LogFilterFactory;
import app.garbenex.filters.LoggerFilterFactory;
import app.garbenex.filters.RecentTasksFilterFactory;
import app.garbenex.filters.TombstonesFilterFactory;
import app.garbenex.filters.UsageStatsFilterFactory;
import app.garbenex.filters.TempFilesFilterFactory;

import eu.lorvebex.sdn.SDMContext;
import eu.lorvebex.sdn.main.core.SDMServiceControl;
import eu.lorvebex.sdn.garbenex.ui.GarbeNexPresenter;

import garbenex.filter.FilterManager;
import garbenex.filter2.FilterSelectionAdapter;
import filterlist.FilterPresenter;

public final class ComponentProvider implements javax.inject.Provider {

    /**
     * Chooses the branch in get: 0 to 28 map to specific types, and any other value, including a
     * negative one, falls to the default branch.
     */
    public final int index;
    /**
     * Upstream provider of the single dependency the chosen branch needs; its value must fit that
     * branch's cast, such as SDMContext for indexes 0 to 22, or get throws a ClassCastException.
     */
    public final javax.inject.Provider source;

    /**
     * The argument order is provider first, index second.
     */
    public ComponentProvider(javax.inject.Provider source, int index) {
        this.index = index;
        this.source = source;
    }

    @Override
    public final Object get() {
        // Example: index 7 calls source.get(), casts the result to SDMContext and returns a new
        // ScreenshotsFilterFactory; index 30 lands in default and builds FeatureFlags from a
        // RootManager.
        switch (this.index) {
            case 0:
                return new AdvertisementFilterFactory((SDMContext) this.source.get());
            case 1:
                return new OldApksFilterFactory((SDMContext) this.source.get());
            case 2:
                return new EmptyDirectoriesFilterFactory((SDMContext) this.source.get());
            case 3:
                return new GeneralThumbnailsFilterFactory((SDMContext) this.source.get());
            case 4:
                return new LinuxTrashFoldersFilterFactory((SDMContext) this.source.get());
            case 5:
                return new LostDirFilterFactory((SDMContext) this.source.get());
            case 6:
                return new MacFilesFilterFactory((SDMContext) this.source.get());
            case 7:
                return new ScreenshotsFilterFactory((SDMContext) this.source.get());
            case 8:
                return new SuperfluousApksFilterFactory((SDMContext) this.source.get());
            case 9:
                return new WindowsFilesFilterFactory((SDMContext) this.source.get());
            case 10:
                return new DownloadCacheFilterFactory((SDMContext) this.source.get());
            case 11:
                return new AnrFilterFactory((SDMContext) this.source.get());
            case 12:
                return new TempFilesFilterFactory((SDMContext) this.source.get());
            case 13:
                return new RecentTasksFilterFactory((SDMContext) this.source.get());
            case 14:
                return new AlbumCoversFilterFactory((SDMContext) this.source.get());
            case 15:
                return new BugReportsFilterFactory((SDMContext) this.source.get());
            case 16:
                return new DataLocalTmpFilterFactory((SDMContext) this.source.get());
            case 17:
                return new LoggerFilterFactory((SDMContext) this.source.get());
            case 18:
                return new LogFilterFactory((SDMContext) this.source.get());
            case 19:
                return new DropboxFilterFactory((SDMContext) this.source.get());
            case 20:
                return new LeakCanaryFilterFactory((SDMContext) this.source.get());
            case 21:
                return new TombstonesFilterFactory((SDMContext) this.source.get());
            case 22:
                return new UsageStatsFilterFactory((SDMContext) this.source.get());
            case 23:
                // Indexes 23 and 24 need an SDMServiceControl instead of an SDMContext, and index
                // 25 needs a FilterManager.
                return new GarbeNexPresenter((SDMServiceControl) this.source.get());
            case 24:
                return new FilterSelectionAdapter((SDMServiceControl) this.source.get());
            case 25:
                return new FilterPresenter((FilterManager) this.source.get());
            case 26:
                // Indexes 26 and 27 take an Android Context, and index 28 takes a ContentResolver.
                return new ClipboardHelper((Context) this.source.get());
            case 27:
                return new AlertBuilder((Context) this.source.get());
            case 28:
                return new ScrollerViewProvider((ContentResolver) this.source.get());
            default:
                // Reached by every index outside 0 to 28, so such an index yields FeatureFlags as
                // long as source supplies a RootManager.
                return new FeatureFlags((RootManager) this.source.get());
        }
    }
}
