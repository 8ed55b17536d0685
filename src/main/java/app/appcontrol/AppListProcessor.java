/*
 * Two steps of the app list pipeline, chosen by mode: mode 0 removes apps that fail the
 * presenter's selected filters, and any other mode sorts the list by the sort mode in settings.
 * When hasPendingScan is set, the sort step also reverses the list. Both steps change the list
 * passed in and return that same object. The filters and the flag are read from the presenter on
 * each call, so changes made there apply to the next pass.
 */
package app.appcontrol;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;

import apps.AppObject;

import app.apps.PackageModel;
import app.teldazo.FreezerInfo;
import app.stateinfo.StateInfo;
import checks.Preconditions;
import permission.PermissionRequest;

import eu.lorvebex.sdn.appcontrol.core.modules.mover.MoverInfo;
import eu.lorvebex.sdn.appcontrol.core.modules.receiver.ReceiverInfo;

import io.reactivex.rxjava3.functions.Function;

public final class AppListProcessor implements Function {
    public final int mode;
    public final AppControlPresenter controller;

    public AppListProcessor(AppControlPresenter controller, int mode) {
        this.mode = mode;
        this.controller = controller;
    }

    @Override
    public final Object apply(Object obj) {
        int i = this.mode;
        AppControlPresenter appControlPresenter = this.controller;
        switch (i) {
            case 0:
                ArrayList arrayList = (ArrayList) obj;
                Preconditions.checkNotNullParameter("this$0", appControlPresenter);
                HashSet<FilterType> hashSet = appControlPresenter.selectedFilters;
                // With no filter selected, the list is returned untouched.
                if (!hashSet.isEmpty()) {
                    Iterator it = arrayList.iterator();
                    Preconditions.checkNotNullExpressionValue("appObjects.iterator()", it);
                    // Removal goes through the iterator so the list can shrink while it is walked.
                    while (it.hasNext()) {
                        AppObject appObject = (AppObject) it.next();
                        PackageModel packageModel = appObject.getPackage();
                        ReceiverInfo receiverInfo = appObject.getInfo(ReceiverInfo.class);
                        StateInfo stateInfo = appObject.getInfo(StateInfo.class);
                        FreezerInfo freezerInfo = appObject.getInfo(FreezerInfo.class);
                        MoverInfo moverInfo = appObject.getInfo(MoverInfo.class);
                        PermissionRequest permissionRequest = appObject.getInfo(PermissionRequest.class);
                        // An app stays only if it meets every selected filter. A missing info
                        // object keeps the app for RUNNING, STOPPED, BOOT and NO_INTERNET, but
                        // drops it for FROZEN and MOVABLE. Example: with {USER, MOVABLE} selected,
                        // a system app is dropped, and so is a user app without MoverInfo.
                        if ((hashSet.contains(FilterType.RUNNING) && stateInfo != null && !stateInfo.hasProcessInfo())
                                || (hashSet.contains(FilterType.SYSTEM) && !appObject.getPackage().isSystemApp())
                                || (hashSet.contains(FilterType.USER) && appObject.getPackage().isSystemApp())
                                || (hashSet.contains(FilterType.INSTANT_APP) && packageModel.getKind() != 2)
                                || (hashSet.contains(FilterType.LIBRARY) && packageModel.getKind() != 3)
                                || (hashSet.contains(FilterType.FROZEN) && (freezerInfo == null || freezerInfo.enabled))
                                || (hashSet.contains(FilterType.STOPPED) && stateInfo != null && !stateInfo.forceStopped)
                                || (hashSet.contains(FilterType.MOVABLE) && (moverInfo == null || !moverInfo.movable))
                                || (hashSet.contains(FilterType.BOOT) && receiverInfo != null && receiverInfo.getBootReceivers(false).isEmpty())
                                || (hashSet.contains(FilterType.NO_INTERNET) && (permissionRequest != null ? permissionRequest.internetAccess : 0) == 1)) {
                            it.remove();
                        }
                    }
                }
                return arrayList;
            default:
                ArrayList arrayList2 = (ArrayList) obj;
                Preconditions.checkNotNullParameter("this$0", appControlPresenter);
                // Ordinal 0 sorts by LabelComparator, 1 by NameIgnoreCaseComparator, 3 by
                // CountDescComparator and 4 by SizeDescComparator. Ordinal 2 and any ordinal above
                // 4 sort by CacheSizeDescComparator. The second AppComparator argument only
                // selects the AppObject cast.
                int ordinal = appControlPresenter.settings.getSortMode().ordinal();
                if (ordinal == 0) {
                    Collections.sort(arrayList2, new AppComparator(AppControlPresenter.LabelComparator.INSTANCE, 0));
                } else if (ordinal == 1) {
                    Collections.sort(arrayList2, new AppComparator(AppControlPresenter.NameIgnoreCaseComparator.INSTANCE, 1));
                } else if (ordinal != 2) {
                    if (ordinal == 3) {
                        Collections.sort(arrayList2, new AppComparator(AppControlPresenter.CountDescComparator.INSTANCE, 4));
                    } else if (ordinal != 4) {
                        Collections.sort(arrayList2, new AppComparator(AppControlPresenter.CacheSizeDescComparator.INSTANCE, 5));
                    } else {
                        Collections.sort(arrayList2, new AppComparator(AppControlPresenter.SizeDescComparator.INSTANCE, 3));
                    }
                } else {
                    Collections.sort(arrayList2, new AppComparator(AppControlPresenter.CacheSizeDescComparator.INSTANCE, 2));
                }
                // Collections.sort is stable and the reversal follows it, so with hasPendingScan
                // set the sorted order is flipped end to end, including the order of equal
                // elements.
                if (appControlPresenter.hasPendingScan) {
                    Preconditions.checkNotNullExpressionValue("apps", arrayList2);
                    Collections.reverse(arrayList2);
                }
                return arrayList2;
        }
    }
}
