/*
 * Lists the known products, each wrapping its Sku2 id. IapData requires all of them for isPro.
 */
package billing;

public enum Sku {
    DONATION_2019_COFFEE(new Sku2("donation.2019.coffee")),
    DONATION_2019_PIZZA(new Sku2("donation.2019.pizza")),
    UPGRADE_SDMAID_PRO(new Sku2("upgrade.sdmaid.pro"));

    public final Sku2 sku;

    Sku(Sku2 sku) {
        this.sku = sku;
    }
}
