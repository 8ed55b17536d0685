/*
 * Error screen with two buttons, exit and show apps. Each button gets an ErrorActionListener built
 * with this fragment and its own index. The listener tells the two actions apart by that index.
 */
package eu.lorvebex.sdn.main.ui.errors;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import eu.lorvebex.sdn.R;

import main.ui.errors.ErrorActionListener;

import app.ui.BaseFragment;

public class OreoInstantAppsFragment extends BaseFragment {

    public static final int DEFAULT_INDEX = 0;

    @BindView(R.id.exit_button) Button exitButton;
    @BindView(R.id.show_apps) Button showApps;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.core_error_oreoinstantapps_fragment, container, false);
        registerUnbinder(ButterKnife.bind(this, v));
        return v;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Index 0 is given to the exit button and 1 to the show-apps button.
        exitButton.setOnClickListener(new ErrorActionListener(this, 0));
        showApps.setOnClickListener(new ErrorActionListener(this, 1));
        super.onViewCreated(view, savedInstanceState);
    }

}
