/*
 * Binds BuyFragment's view fields to the views of an inflated layout and later releases them. The
 * constructor looks up each field by id in the given root view. unbind clears the target reference
 * and all six bound fields, so it can succeed only once per binding.
 */
package eu.lorvebex.sdn.main.ui.upgrades.buy;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import eu.lorvebex.sdn.R;

public final class BuyFragment_ViewBinding implements Unbinder {
    public BuyFragment target;

    public BuyFragment_ViewBinding(BuyFragment buyFragment, View view) {
        this.target = buyFragment;
        buyFragment.buyIapContainer = view.findViewById(R.id.buy_iap_container);
        buyFragment.buyIapAction = view.findViewById(R.id.buy_iap_action);
        buyFragment.buyUnlockerContainer = view.findViewById(R.id.buy_unlocker_container);
        buyFragment.buyUnlockerAction = view.findViewById(R.id.buy_unlocker_action);
        buyFragment.buyUnlockerProFamilyLibrary = (TextView) view.findViewById(R.id.buy_unlocker_pro1_desc);
        buyFragment.buyDescription = (TextView) view.findViewById(R.id.buy_desc);
    }

    @Override
    public final void unbind() {
        BuyFragment buyFragment = this.target;
        // A second unbind call throws, since target was set to null by the first.
        if (buyFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        buyFragment.buyIapContainer = null;
        buyFragment.buyIapAction = null;
        buyFragment.buyUnlockerContainer = null;
        buyFragment.buyUnlockerAction = null;
        buyFragment.buyUnlockerProFamilyLibrary = null;
        buyFragment.buyDescription = null;
    }
}
