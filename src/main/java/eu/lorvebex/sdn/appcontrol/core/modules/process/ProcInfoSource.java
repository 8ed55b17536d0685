/*
 * Attaches a fresh StateInfo to each app, combining its running-process entry with whether it is
 * force-stopped. Two caches are filled once per instance and shared by all bindItem calls: the
 * process map, loaded on the first bind, and the stopped-package list, loaded by start or on first
 * use. The stopped flag comes from the app's ApplicationInfo and can also be set from the system
 * package list when the appcontrol.doublecheck setting is on and the device is rooted.
 */
package eu.lorvebex.sdn.appcontrol.core.modules.process;

import appcontrol.AppControlSettings;
import apps.AppObject;
import appcontrol.AppScanResult;
import appcontrol.XmlLoader;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.squareup.inject.assisted.Assisted;
import com.squareup.inject.assisted.AssistedInject;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.SDMContext;
import app.apps.AppRepository;
import app.process.ProcessInfo;
import app.process.ProcessRepository;
import app.root.RootContext;
import app.pelraren.PelraRen;
import app.stateinfo.StateInfo;
import eu.lorvebex.sdn.appcontrol.core.modules.SourceModule;
import core.task.PathUtils;
import app.shell4.ShellSource;
import logging.Logger2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ProcInfoSource extends SourceModule {
    public static final String TAG = App.buildTag("StateInfoSource");
    /**
     * Null until the first load and never reloaded after it, so this instance does not see later
     * changes.
     */
    public ArrayList<String> stoppedPackages;
    public HashMap<String, ProcessInfo> stateMap;

    @AssistedInject
    public ProcInfoSource(@Assisted AppScanResult appScanResult) {
        super(appScanResult);
    }

    @Override
    public final void start() {
        getStoppedPackages();
    }

    @Override
    public final void bindItem(AppObject appObject) {
        AppScanResult worker = this.scanResult;
        // Removed first, so if a later step throws, the app carries no StateInfo rather than the
        // previous one.
        appObject.remove(StateInfo.class);
        StateInfo stateInfo = new StateInfo(appObject);
        HashMap<String, ProcessInfo> map = this.stateMap;
        String tag = TAG;
        if (map == null) {
            // The map is assigned before loading. A failed load leaves it empty and is not
            // retried, and every app then gets a null processInfo.
            this.stateMap = new HashMap();
            try {
                Context context = worker.getContext();
                RootContext appStorage = getAppStorage();
                PelraRen pelraRen = worker.getPelraRen();
                AppRepository packageData = getPackageData();
                ShellSource shellSource = worker.getShellSource();
                this.stateMap.putAll(new ProcessRepository(context, appStorage, packageData, pelraRen, shellSource).load());
            } catch (IOException e) {
                Logger2.tag(tag).e(e);
            }
        }
        // Null when the package has no entry in the process map.
        stateInfo.processInfo = this.stateMap.get(appObject.packageName);
        ApplicationInfo applicationInfo = appObject.getPackageModel().getApplicationInfo();
        if (applicationInfo != null) {
            // FLAG_STOPPED set in the application's flags means the app is force-stopped. When
            // ApplicationInfo is null, the StateInfo keeps its default.
            stateInfo.forceStopped = (applicationInfo.flags & ApplicationInfo.FLAG_STOPPED) != 0;
        }
        // This check can only turn the flag on. An app listed as stopped stays stopped even if its
        // ApplicationInfo flag is clear.
        if (getStoppedPackages().contains(appObject.packageName)) {
            stateInfo.forceStopped = true;
        }
        appObject.put(stateInfo);
        Logger2.tag(tag).d("Updated %s with %s", appObject, stateInfo);
    }

    public final List<String> getStoppedPackages() {
        String tag = TAG;
        if (this.stoppedPackages == null) {
            ArrayList<String> stopped = new ArrayList<>();
            // Assigned before the try, so a disabled setting, an unrooted device or an IOException
            // still leaves a non-null empty list. Later calls return that list without reading
            // again.
            this.stoppedPackages = stopped;
            try {
                AppScanResult appScanResult = this.scanResult;
                AppControlSettings settings = appScanResult.settings;
                SDMContext sdmContext = appScanResult.sdmContext;
                if (settings.prefs.getBoolean("appcontrol.doublecheck", false)) {
                    if (getAppStorage().isRooted()) {
                        // Reads the stopped flags from the system's package list.
                        XmlLoader xmlLoader = new XmlLoader(sdmContext, PathUtils.getPackagesXml(sdmContext));
                        Document document;
                        try {
                            document = xmlLoader.load();
                        } finally {
                            // Closing in finally releases the loader even when load throws. That
                            // IOException then reaches the outer catch.
                            xmlLoader.close();
                        }
                        Node documentElement = document.getDocumentElement();
                        if (documentElement != null) {
                            NodeList childNodes = documentElement.getChildNodes();
                            for (int i = 0; i < childNodes.getLength(); i++) {
                                // Only direct children of the root named pkg are examined. An
                                // entry counts as stopped only when its stopped attribute is
                                // exactly true, and its name attribute is what bindItem compares
                                // with the package name.
                                if (childNodes.item(i) != null && childNodes.item(i).getNodeName().equals("pkg")) {
                                    Element element = (Element) childNodes.item(i);
                                    if (element.getAttribute("stopped").equals("true")) {
                                        this.stoppedPackages.add(element.getAttribute("name"));
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (IOException e) {
                Logger2.tag(tag).e(e);
            } finally {
                // Runs after every first load, including failed ones, and logs how many stopped
                // packages were collected.
                Logger2.tag(tag).d("getDoubleCheckedStoppedPackages(): Done. (%d items)", Integer.valueOf(this.stoppedPackages.size()));
            }
        }
        return this.stoppedPackages;
    }

    public final String toString() {
        return "ProcInfoSource(" + super.toString() + ")";
    }
}
