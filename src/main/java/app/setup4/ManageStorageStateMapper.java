/*
 * Maps a ManageStorageStep to a new step holding a fresh EmptyManageStorageResult, using one
 * shared stateless INSTANCE.
 */
package app.setup4;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;
import checks.Preconditions;

import setup.managestorage.ManageStorageStep;

public final class ManageStorageStateMapper extends Lambda implements Function1 {
    public static final ManageStorageStateMapper INSTANCE = new ManageStorageStateMapper();

    public ManageStorageStateMapper() {
        super(1);
    }

    @Override // functions.Function1
    public final Object invoke(Object value) {
        ManageStorageStep manageStorageStep = (ManageStorageStep) value;
        Preconditions.checkParameterIsNotNull("it", manageStorageStep);
        // Only the skippable flag carries over; whatever result the incoming step held is
        // replaced.
        return new ManageStorageStep(new ManageStorageStep.EmptyManageStorageResult(), manageStorageStep.skippable);
    }
}
