/*
 * Both getters cast getActivity() to SDMMainActivity; they return null when detached and throw
 * ClassCastException under any other host.
 */
package app.ui;

import eu.lorvebex.sdn.main.ui.SDMMainActivity;

public class MainActivityFragment extends BaseFragment {
    public final SDMMainActivity getMainActivity() {
        return (SDMMainActivity) getActivity();
    }

    public final SDMMainActivity getHostActivity() {
        return getMainActivity();
    }
}
