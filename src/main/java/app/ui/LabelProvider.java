/*
 * Supplies a text label built with the Context passed by the caller.
 */
package app.ui;

import android.content.Context;

public interface LabelProvider {

    String getLabel(Context context);

}
