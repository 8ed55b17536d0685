/*
 * Base for factories that each build one built-in TargetedFilter, giving them the app context and
 * helpers that look up string and colour resources.
 */
package eu.lorvebex.sdn.garbenex.core.filter;

import android.content.Context;

import androidx.annotation.Keep;
import androidx.core.content.ContextCompat;

import eu.lorvebex.sdn.SDMContext;

@Keep
public abstract class StockFilterFactory {
    private final SDMContext sdmContext;

    public StockFilterFactory(SDMContext sdmContext) {
        this.sdmContext = sdmContext;
    }

    public abstract TargetedFilter build();

    public Context getContext() {
        return getSDMContext().getContext();
    }

    public SDMContext getSDMContext() {
        return sdmContext;
    }

    public String getColorString(int res) {
        // A colour such as 0xFF2196F3 becomes "#ff2196f3", alpha first and lowercase; toHexString
        // drops leading zeros, so a colour with zero alpha gives fewer than eight digits.
        return "#" + Integer.toHexString(ContextCompat.getColor(getContext(), res));
    }

    public String getString(int res) {
        return getContext().getString(res);
    }
}
