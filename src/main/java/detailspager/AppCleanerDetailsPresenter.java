package detailspager;

import java.util.List;

import app.cleaner.AppJunk;
import app.cleaner.GarriRenWorker;
import eu.lorvebex.sdn.garriren.ui.details.GarriRenDetailsPagerComponent;
import eu.lorvebex.sdn.main.core.SDMServiceControl;
import eu.lorvebex.sdn.ui.PagerDataPresenter;

/**
 * Pager presenter of the app cleaner's details: one page per app; initialPage holds the
 * identifier of the app to show first.
 */
public final class AppCleanerDetailsPresenter extends PagerDataPresenter<AppJunk, GarriRenWorker, PagerDataPresenter.PagerDataView, GarriRenDetailsPagerComponent> {
    public String initialPage;

    public AppCleanerDetailsPresenter(SDMServiceControl serviceControl) {
        super(serviceControl, GarriRenWorker.class);
    }

    /**
     * The position of the app named by initialPage, or 0.
     */
    @Override
    public final int countItems(List<AppJunk> list) {
        // Without initialPage the position is 0. Otherwise the first app whose identifier equals
        // it wins, and no match also gives 0.
        if (initialPage != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getIdentifier().equals(initialPage)) return i;
            }
        }
        return 0;
    }
}
