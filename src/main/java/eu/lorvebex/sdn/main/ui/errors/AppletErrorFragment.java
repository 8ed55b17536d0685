/*
 * Error screen that lists which applets could not be loaded, followed by version and CPU-ABI
 * details of the device. onCreate takes the PelraRenSource from the application's component.
 * onViewCreated reads the AppletManager from that source to build the message, so onCreate must
 * run first. Views are bound through ButterKnife in onCreateView, and the unbinder is handed to
 * BaseFragment to release.
 */
package eu.lorvebex.sdn.main.ui.errors;

import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.R;

import java.util.Arrays;
import java.util.HashSet;

import app.core.SdkVersions;
import app.di.AppInfo;
import app.pelraren.PelraRenSource;
import app.pelraren.PelraRenTester;
import app.ui.BaseFragment;

import accessibility.ClickDispatcher;

import applets.AppletManager;
import applet.AppletScope;

public class AppletErrorFragment extends BaseFragment {

	public static final int DEFAULT_INDEX = 0;
	@BindView(R.id.error_message) TextView errorMessage;
	@BindView(R.id.exit_button) Button exitButton;
	@BindView(R.id.extra_details) TextView extraDetails;

	/**
	 * Null until onCreate runs; onViewCreated dereferences it without a check.
	 */
	public PelraRenSource pelraRenSource;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// A fresh get() on the provider is made each time the fragment is created.
		pelraRenSource = ((App) requireActivity().getApplication()).appComponent.pelraRenSourceProvider.get();
		super.onCreate(savedInstanceState);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.core_error_binary_fragment, container, false);
		// The bound fields stay set until the registered unbinder runs, which sets them back to
		// null.
		registerUnbinder(ButterKnife.bind(this, v));
		return v;
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		exitButton.setOnClickListener(new ClickDispatcher(11, this));

		StringBuilder error = new StringBuilder();
		AppletManager appletManager = pelraRenSource.getBox();
		// The two messages exclude each other. With no applet loaded, the text is just "0 working
		// applets". Otherwise each class in PelraRenTester.APPLETS that getApplet returns null for
		// in USER scope adds a line "Unavailable: <simple name>". If every applet is present, the
		// message is empty.
		if (appletManager.loadedApplets.isEmpty()) {
			error.append("0 working applets");
		} else {
			// A set, so an applet listed twice in PelraRenTester.APPLETS is reported once; iteration
			// order of the set is not the list order.
			HashSet<Class> missingApplets = new HashSet<>();
			for (Class applet : PelraRenTester.APPLETS) {
				if (appletManager.getApplet(applet, AppletScope.USER) == null) missingApplets.add(applet);
			}
			for (Class applet : missingApplets) {
				error.append("Unavailable: ").append(applet.getSimpleName()).append("\n");
			}
		}
		errorMessage.setText(error.toString());

		// Gives a line such as "v5.0(50)" when versionName is "5.0" and versionCode is 50.
		PackageInfo packageInfo = AppInfo.getPackageInfo(App.sdmContext.getContext());
		extraDetails.append("SD Maid v" +
				packageInfo.versionName + "(" + packageInfo.versionCode + ")" + "\n");

			extraDetails.append("Build.CPU_ABI: " + Build.CPU_ABI + "\n");
			extraDetails.append("Build.CPU_ABI2: " + Build.CPU_ABI2 + "\n");

		// The SUPPORTED_*ABIS fields exist only from API 21 on. Older devices therefore show only
		// CPU_ABI and CPU_ABI2. The fingerprint comes last, with no trailing newline.
		if (SdkVersions.isAtLeastApi21()) {
			extraDetails.append("Build.SUPPORTED_ABIS[]: " + Arrays.toString(Build.SUPPORTED_ABIS) + "\n");
			extraDetails.append("Build.SUPPORTED_32_BIT_ABIS[]: " + Arrays.toString(Build.SUPPORTED_32_BIT_ABIS) + "\n");
			extraDetails.append("Build.SUPPORTED_64_BIT_ABIS[]: " + Arrays.toString(Build.SUPPORTED_64_BIT_ABIS) + "\n");
			extraDetails.append("\n");
			extraDetails.append(Build.FINGERPRINT);
		}
		super.onViewCreated(view, savedInstanceState);
	}

}
