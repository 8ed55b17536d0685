/*
 * Navigation entry that opens a Fragment class with arguments and reports its texts,
 * dismissibility and enabled state.
 */
package nav;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public interface NavItem2 extends NavItem {
    Class<? extends Fragment> getFragmentClass();

    Bundle getArguments();

    int getSummaryRes();

    int getTitleRes();

    String getTitle();

    boolean isDismissible();

    boolean isEnabled();
}
