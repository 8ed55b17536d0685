package accessibility2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.LinkedHashSet;

import app.apps.IpcFunnel;
import app.apps.PackageModel;
import eu.lorvebex.sdn.App;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import logging.Logger2;

/**
 * How the crawls reach and recognise an app's page in the system settings.
 */
public final class SettingsIntents {
    public static final String TAG = App.logTag("ACC", "Settings");

    private SettingsIntents() {
    }

    /**
     * Opens the app's details page of the system settings as a fresh task.
     */
    public static Intent appDetailsIntent(Context context, PackageModel pkg) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", pkg.getPackageName(), null));
        // CLEAR_TASK drops settings pages left from an earlier launch, so the crawl starts on the
        // details page. NO_HISTORY keeps the page off the back stack once it is left.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY);
        return intent;
    }

    /**
     * A window of the settings app that shows the app: its label or package name is on it.
     */
    public static PackageAndNodeFilter windowFilter(String settingsPackage, IpcFunnel ipcFunnel, PackageModel pkg) {
        // Insertion order keeps the label first. A label equal to the package name is kept only
        // once.
        LinkedHashSet<String> labels = new LinkedHashSet<>();
        String label = ipcFunnel.execute(new IpcFunnel.AppLabelRequest(pkg.getPackageName()));
        // With no label, only the package name is matched.
        if (label != null) labels.add(label);
        labels.add(pkg.getPackageName());
        return new PackageAndNodeFilter(settingsPackage, new LabelMatcher(labels));
    }

    public static Function1<AccessibilityNodeInfo, Boolean> windowCheck(String settingsPackage, IpcFunnel ipcFunnel, PackageModel pkg) {
        return windowFilter(settingsPackage, ipcFunnel, pkg);
    }

    /**
     * Waits out a busy settings screen before it is looked at again.
     */
    public static BusyNodeRecovery defaultNodeRecovery(PackageModel pkg) {
        // One shared instance serves every app.
        return BusyNodeRecovery.INSTANCE;
    }

    public static void prepare(PackageModel pkg) {
        Logger2.tag(TAG).debug("Preparing settings crawl for %s", pkg.getPackageName());
    }

    public static Function2<AccessibilityNodeInfo, Integer, Boolean> defaultAction() {
        return new ClickAction(true);
    }
}
