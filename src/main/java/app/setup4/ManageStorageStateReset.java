/*
 * Maps a ManageStorageStep to a new one with an EmptyManageStorageResult; ManageStorageViewBinder
 * posts it through ManageStorageFactory once permission is granted.
 */
package app.setup4;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;
import checks.Preconditions;

import setup.managestorage.ManageStorageStep;

public final class ManageStorageStateReset extends Lambda implements Function1 {
    public static final ManageStorageStateReset INSTANCE = new ManageStorageStateReset();

    public ManageStorageStateReset() {
        super(1);
    }

    @Override // functions.Function1
    public final Object invoke(Object value) {
        ManageStorageStep manageStorageStep = (ManageStorageStep) value;
        Preconditions.checkParameterIsNotNull("it", manageStorageStep);
        // Only skippable is kept from the old step; any previous result is dropped.
        return new ManageStorageStep(new ManageStorageStep.EmptyManageStorageResult(), manageStorageStep.skippable);
    }
}
