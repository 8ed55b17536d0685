package upgrades;

import io.reactivex.rxjava3.core.Single;
import upgrade.MixedUpgradeData;
import upgrade.UpgradeControl;

/**
 * The upgrade state as a single value: the current state of UpgradeControl's shared stream.
 */
public final class UpgradeRx {
    private UpgradeRx() {
    }

    public static Single<MixedUpgradeData> upgradeSingle(UpgradeControl control) {
        // Takes the first item the stream emits; if the stream completes without one, the Single
        // fails with NoSuchElementException.
        return control.upgradeDataStream.firstOrError();
    }
}
