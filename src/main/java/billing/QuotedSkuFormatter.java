/*
 * Wraps a SKU id in single quotes for joinToString, so donation.2019.coffee becomes
 * 'donation.2019.coffee'.
 */
package billing;

import kotlin.jvm.functions.Function1;

public final class QuotedSkuFormatter extends kotlin.jvm.internal.Lambda implements Function1 {
    public static final QuotedSkuFormatter INSTANCE = new QuotedSkuFormatter();

    public QuotedSkuFormatter() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        String it = (String) obj;
        return "'" + it + "'";
    }
}
