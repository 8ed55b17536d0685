/*
 * Builds per-app broadcast receiver data for an app scan and switches single receivers on or off
 * through a shell. The constructor runs one funnel query for each Receiver.IntentType and indexes
 * the results by "package/class" in a map that every later bindItem call reads. bindItem lists one
 * app's declared receivers, gives each its matching intent types and current enabled state, and
 * stores a ReceiverInfo on the app unless the scan was canceled. setEnabled runs pm enable or
 * disable, then reads the shell output to update the receiver's flag and to judge success.
 */
package eu.lorvebex.sdn.appcontrol.core.modules.receiver;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.TransactionTooLargeException;

import com.squareup.inject.assisted.Assisted;
import com.squareup.inject.assisted.AssistedInject;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.appcontrol.core.modules.SourceModule;

import apps.AppObject;
import appcontrol.AppScanResult;
import app.shell4.ShellPath;
import app.apps.IpcFunnel;
import app.apps.PackageModel;
import app.root.RootContext;
import app.rx.callbacks.CallbackAdapter;
import app.rx.callbacks.Shell;
import app.rx.callbacks.ShellSession;
import app.root.RootContext.RootComponent;
import app.core.LogUtil;
import app.core.SdkVersions;
import logging.Logger2;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class ReceiverSource extends SourceModule {
    public static final String TAG = App.logTag("AppControl", "Worker", "ReceiverSource");
    /**
     * Keys are "package/className", the same format bindItem builds from each declared receiver,
     * so both sides must keep this format.
     */
    public final HashMap<String, Collection<Receiver.IntentType>> receiversByComponent;

    @AssistedInject
    public ReceiverSource(@Assisted AppScanResult result) {
        super(result);

        IpcFunnel ipc = result.getIpcFunnel();

        HashMap<String, Collection<Receiver.IntentType>> receiversTMP = new HashMap<>();
        for (Receiver.IntentType type : Receiver.IntentType.values()) {
            // The funnel result is cast to a list of ResolveInfo, and the query is built from the
            // current intent type.
            List<ResolveInfo> handlers = (List<ResolveInfo>) ipc.execute(new CallbackAdapter(1, type));
            for (ResolveInfo handler : handlers) {
                // Entries without activity info cannot give a component id, so they are skipped.
                if (handler.activityInfo == null) continue;
                String id = handler.activityInfo.packageName + "/" + handler.activityInfo.name;
                Collection<Receiver.IntentType> values = receiversTMP.get(id);
                // A component matched by several types gathers all of them in one set; e.g. a
                // receiver found by two type queries ends with both types, and a repeat of the
                // same type is absorbed by the HashSet.
                if (values == null) values = new HashSet<>();
                values.add(type);
                receiversTMP.put(id, values);
            }
        }
        this.receiversByComponent = receiversTMP;
    }

    @Override
    public void start() {
        // do nothing
    }

    @Override
    public void bindItem(AppObject appObject) {
        // Old data is removed first, so a failed lookup below leaves the app with an empty
        // ReceiverInfo and not stale entries.
        appObject.removeData(ReceiverInfo.class);
        HashSet<Receiver> receivers = new HashSet<>();

        // Receivers can be edited only on a rooted device, and never for this app's own package.
        boolean canEdit = getRootContext().isRooted() && !appObject.packageName.equals("eu.lorvebex.sdn");

        PackageModel packageModel = null;
        try {
            IpcFunnel.PackageInfoRequest request;
            // GET_DISABLED_UNTIL_USED_COMPONENTS is only used from API 18 on; older levels get the
            // same request without it.
            if (SdkVersions.sdkInt >= 18) {
                request = new IpcFunnel.PackageInfoRequest(appObject.packageName,
                        PackageManager.GET_RECEIVERS
                                | PackageManager.GET_DISABLED_COMPONENTS
                                | PackageManager.GET_UNINSTALLED_PACKAGES
                                | PackageManager.GET_DISABLED_UNTIL_USED_COMPONENTS);
            } else {
                request = new IpcFunnel.PackageInfoRequest(appObject.packageName,
                        PackageManager.GET_RECEIVERS
                                | PackageManager.GET_DISABLED_COMPONENTS
                                | PackageManager.GET_UNINSTALLED_PACKAGES);
            }
            packageModel = scanResult.getIpcFunnel().execute(request);
        } catch (RuntimeException e) {
            if (e.getCause() instanceof TransactionTooLargeException) {
                Logger2.tag(TAG).e(e, "Failed to get receiver data for %s", appObject.packageName);
            } else {
                LogUtil.log(null, e, null, null);
            }
        }
        if (packageModel != null && packageModel.getReceivers() != null) {
            for (ActivityInfo receiverInfo : packageModel.getReceivers()) {
                String id = receiverInfo.packageName + "/" + receiverInfo.name;
                // The types can be null when no intent-type query matched this receiver.
                Collection<Receiver.IntentType> types = receiversByComponent.get(id);
                Receiver receiver = new Receiver(types, receiverInfo.packageName, receiverInfo.name, canEdit);
                try {
                    Integer state = (Integer) scanResult.getIpcFunnel().execute(new CallbackAdapter(2, receiver));
                    // Both an explicit enable and the default state count as enabled, so a
                    // receiver that pm never touched is shown as on.
                    receiver.enabled = state == PackageManager.COMPONENT_ENABLED_STATE_ENABLED || state == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT;
                } catch (IllegalArgumentException e) {
                    // A rejected state query marks the receiver as disabled; the loop still
                    // continues.
                    Logger2.tag(TAG).e(e);
                    receiver.enabled = false;
                }
                receivers.add(receiver);
            }
            Logger2.tag(TAG).d("Updated %s with %s", appObject, receivers);
        } else {
            Logger2.tag(TAG).d("No receiver infos availably for %s", appObject.packageName);
        }

        final ReceiverInfo receiverInfo = new ReceiverInfo(receivers);

        // On cancel the result is dropped, but the earlier removal of ReceiverInfo is not undone.
        if (scanResult.isCanceled()) return;
        appObject.addData(receiverInfo);
        Logger2.tag(TAG).d("Updated %s with %s", appObject, receiverInfo);
    }

    public boolean setEnabled(Receiver receiver, boolean enabled) {
        // The same fragment goes into the shell command and the log line.
        String cmd = " pm " + (enabled ? "enable " : "disable ");
        RootContext.RootComponent suApp = getAppStorage().component;

        Shell.ShellResult result = new Shell.ShellResult();
        // From API 21 the command is wrapped by the root component's wrapForSu; below that it runs
        // as it is.
        if (SdkVersions.isAtLeastApi21()) {
            result.addCommands(new String[]{((RootComponent) suApp).wrapForSu(ShellPath.prefix() + cmd + ShellPath.escape(receiver.getComponentName()))});
        } else {
            result.addCommand(ShellPath.prefix() + cmd + ShellPath.escape(receiver.getComponentName()));
        }

        Logger2.tag(TAG).d("%s%s", cmd, receiver.getComponentName());

        ShellSession.SessionOpener sessionOpener = new ShellSession.SessionOpener();
        // The session opens as root only when app storage reports a rooted device.
        sessionOpener.root = getAppStorage().isRooted();
        ShellSession shellSession = sessionOpener.open();
        result.timeout = 30000L;
        // Each output line that mentions a state updates receiver.enabled; true is returned only
        // once the requested state shows up. E.g. enabling while the output says "disabled" sets
        // enabled to false, then returns false.
        for (String line : result.execute(shellSession).getOutput()) {
            Logger2.tag(TAG).d(line);
            if (line.contains("disabled")) {
                receiver.enabled = false;
                if (!enabled) return true;
            } else if (line.contains("enabled")) {
                receiver.enabled = true;
                if (enabled) return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return "ReceiverSource" + "(" + super.toString() + ")";
    }
}
