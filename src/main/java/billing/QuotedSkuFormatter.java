package billing;

import pd.Function1;

/**
 * Wraps an SKU id in single quotes for the title text.
 */
public final class QuotedSkuFormatter extends qd.d implements Function1 {
    public static final QuotedSkuFormatter INSTANCE = new QuotedSkuFormatter();

    public QuotedSkuFormatter() {
        super(1);
    }

    @Override
    public final Object c(Object obj) {
        String it = (String) obj;
        return "'" + it + "'";
    }
}
