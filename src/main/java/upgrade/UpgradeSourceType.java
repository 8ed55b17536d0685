/*
 * Enumerates four kinds of origin an upgrade can come from.
 */
package upgrade;

public enum UpgradeSourceType {
    GPLAY_IAP, GPLAY_UNLOCKER, ACCOUNT, HUAWEI_IAP;

    UpgradeSourceType() {
    }
}
