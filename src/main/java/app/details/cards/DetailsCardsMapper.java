/*
 * Serves as both mapping steps of the details presenter's stream, and kind chooses which one. Kind
 * 0 takes a list of scanned apps and returns the one whose package name equals the presenter's
 * target. Any other kind takes that app and builds the ordered list of cards for the screen. The
 * card set depends on the app's type code, on whether the root context reports rooted, and on what
 * data the app carries.
 */
package app.details.cards;

import android.content.Intent;

import app.control.ui.CardBinding;
import app.rx.callbacks.CallbackAdapter;

import apps.AppObject;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.appcontrol.core.modules.receiver.ReceiverInfo;
import eu.lorvebex.sdn.appcontrol.ui.details.main.cards.DestructiveActionCard;
import eu.lorvebex.sdn.appcontrol.ui.details.main.cards.InfoAppCard;
import eu.lorvebex.sdn.appcontrol.ui.details.main.cards.NeutralActionCard;
import eu.lorvebex.sdn.appcontrol.ui.details.main.cards.PermissionAppCard;
import eu.lorvebex.sdn.appcontrol.ui.details.main.cards.RunActionCard;
import eu.lorvebex.sdn.appcontrol.ui.details.main.cards.StateAppCard;
import eu.lorvebex.sdn.appcontrol.ui.details.main.cards.StorageAppCard;

import io.reactivex.rxjava3.functions.Function;

import java.util.ArrayList;
import java.util.List;

import permission.PermissionRequest;

import checks.Preconditions;

public final class DetailsCardsMapper implements Function {
    /**
     * Fixed per instance; the presenter creates one mapper with 0 and one with 1.
     */
    public final int kind;
    public final DetailsPresenter presenter;

    public DetailsCardsMapper(DetailsPresenter presenter, int kind) {
        this.kind = kind;
        this.presenter = presenter;
    }

    @Override
    public final Object apply(Object obj) {
        // kind 0 picks the target app from the scan result, any other kind builds its cards
        switch (kind) {
            // Returns the first match; an empty list, or a list without the target, ends in
            // IllegalStateException.
            case 0:
                Preconditions.checkNotNullParameter("this$0", presenter);
                for (AppObject appObject : (List<AppObject>) obj) {
                    if (Preconditions.areEqual(appObject.packageName, presenter.targetInfoSource.getTargetInfos().packageName))
                        return appObject;
                }
                throw new IllegalStateException();

            default:
                Preconditions.checkNotNullParameter("this$0", presenter);
                AppObject app = (AppObject) obj;
                List<CardBinding> data = new ArrayList<>();
                boolean setupIsOk = presenter.rootManager.getRootContext().isRooted();
                Boolean experimentalMode = (Boolean) presenter.experimental.experimentalEnabled.getValue();
                int appType = app.getAppType().getCode();
                data.add(new InfoAppCard(presenter, app));
                data.add(new StateAppCard(presenter, app));
                // Type codes 1 and 2 get the full set. Code 3 gets storage and destructive cards
                // only when rooted. Any other code keeps just the info and state cards.
                if (appType == 1 || appType == 2) {
                    if (app.getData(PermissionRequest.class) != null) {
                        data.add(new PermissionAppCard(presenter, app));
                    }
                    data.add(new StorageAppCard(presenter, app));

                    // The run card's intent is the value returned by the IPC funnel's execute
                    // call.
                    Intent appIntent = (Intent) App.instance.getIPCFunnel().execute(new CallbackAdapter(3, presenter));
                    RunActionCard run = new RunActionCard(presenter, app, appIntent, setupIsOk);
                    data.add(run);

                    // When rooted, the neutral card is always added; otherwise it is added only if
                    // the app has ReceiverInfo with at least one receiver. For example, unrooted
                    // with an empty receiver list yields Info, State, an optional Permission card,
                    // Storage, Run and Destructive.
                    boolean shortcutAvailable = true;
                    ReceiverInfo receiverInfo = app.getData(ReceiverInfo.class);
                    if (!setupIsOk) {
                        shortcutAvailable = receiverInfo != null && !receiverInfo.receivers.isEmpty();
                    }
                    if (shortcutAvailable) {
                        data.add(new NeutralActionCard(presenter, app, setupIsOk));
                    }
                    data.add(new DestructiveActionCard(presenter, app, experimentalMode, setupIsOk));
                } else if (appType == 3 && setupIsOk) {
                    data.add(new StorageAppCard(presenter, app));
                    data.add(new DestructiveActionCard(presenter, app, experimentalMode, setupIsOk));
                }
                return data;
        }
    }
}
