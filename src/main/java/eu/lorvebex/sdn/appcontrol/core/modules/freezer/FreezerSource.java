/*
 * Works out whether each app is currently enabled and attaches the result as FreezerInfo. The
 * value starts from ApplicationInfo and is forced false when the app is in a disabled list read
 * from the system packages XML, which happens only with the double-check preference on. For kind 2
 * apps with storage available, a root shell check of the enabled-package list overrides it. The
 * disabled list is built once per instance and cached in a field; start builds it before the
 * per-app calls.
 */
package eu.lorvebex.sdn.appcontrol.core.modules.freezer;

import apps.AppObject;
import appcontrol.AppControlSettings;
import appcontrol.AppScanResult;
import appcontrol.XmlLoader;

import android.content.pm.ApplicationInfo;

import app.apps.PackageModel;
import app.teldazo.FreezerInfo;
import app.rx.callbacks.Shell;
import app.worker.Worker;

import com.squareup.inject.assisted.Assisted;
import com.squareup.inject.assisted.AssistedInject;

import core.task.PathUtils;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.SDMContext;
import eu.lorvebex.sdn.appcontrol.core.modules.SourceModule;
import eu.lorvebex.sdn.tools.binaries.pelraren.applets.GrepApplet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import logging.Logger;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;


public class FreezerSource extends SourceModule {
	public static final String TAG = App.logTag("FreezerSource");
	public static final List<String> ownPackages = Arrays.asList(new String[]{"com.example.sdn", "com.example.sdn"});
	/**
	 * Holds package names marked disabled in the packages XML; it is null until first built, then
	 * reused without rereading the file.
	 */
	public ArrayList disabledPackages;

	@AssistedInject
	public FreezerSource(@Assisted AppScanResult worker) {
		super(worker);
	}

	@Override
	public final void start() {
		getDoubleCheckedDisabledPackages();
	}

	@Override
	public final void bindItem(AppObject appObject) {
		Worker worker = this.scanResult;
		appObject.removeInfo(FreezerInfo.class);
		FreezerInfo info = null;
		PackageModel appInfo = appObject.getAppInfo();
		String str = TAG;
		if (!ownPackages.contains(appInfo.getPackageName())) {
			FreezerInfo info2 = new FreezerInfo(appObject);
			ApplicationInfo ai = appInfo.getApplicationInfo();
			if (ai != null) {
				info2.enabled = ai.enabled;
			}
			// The XML list can only turn enabled off, never on.
			if (getDoubleCheckedDisabledPackages().contains(appObject.packageName)) {
				info2.enabled = false;
			}
			// For kind 2 apps the shell result replaces both earlier values: it is true only when
			// an output entry equals "package:" plus the name, so grep hits on longer names with
			// the same prefix don't count.
			if (appInfo.getKind() == 2 && getAppStorage().isAvailable()) {
				try {
					// Keeps the catch below valid; the shell call does not declare the exception.
					if (false) {
						throw (IOException) null;
					}
					info2.enabled = Shell.builder("pm list packages -e | " + worker.getPelraRen().getApplet(GrepApplet.class, true).buildGrep(appInfo.getPackageName()))
							.run(worker.getShellSource().getRootShell()).output.contains("package:" + appInfo.getPackageName());
				} catch (IOException e) {
					Logger.tag(str).warn(e);
				}
			}
			appObject.putInfo(info2);
			Logger.tag(str).debug("Updated %s with %s", appObject, info2);
			info = info2;
		}
		if (info != null) {
			appObject.putInfo(info);
		}
		Logger.tag(TAG).debug("Updated %s with %s", appObject, info);
	}

	/**
	 * Returns a new, uncached empty list when storage is unavailable or the double-check
	 * preference is off. Otherwise it builds the cache on first call and returns it. If loading
	 * fails, the partly filled or empty cache is still kept, so the file is not read again.
	 */
	public final Collection<String> getDoubleCheckedDisabledPackages() {
		String str = TAG;
		if (getAppStorage().isAvailable()) {
			AppScanResult task = this.scanResult;
			AppControlSettings settings = task.settings;
			SDMContext context = task.sdmContext;
			if (settings.preferences.getBoolean("appcontrol.doublecheck", false)) {
				if (this.disabledPackages == null) {
					this.disabledPackages = new ArrayList();
					try {
						// Keeps the catch below valid; the loader does not declare the exception.
						if (false) {
							throw (IOException) null;
						}
						PathUtils packagesXml = PathUtils.getPackagesXml(context);
						XmlLoader xmlLoader = new XmlLoader(context, packagesXml);
						Document document;
						try {
							document = xmlLoader.load();
						} finally {
							// The loader is closed whether or not load throws.
							xmlLoader.close();
						}
						Node documentElement = document.getDocumentElement();
						if (documentElement == null) {
							// A document without a root element leaves the cache empty but set, so
							// later calls return it without reloading.
							return this.disabledPackages;
						}
						NodeList childNodes = documentElement.getChildNodes();
						for (int i = 0; i < childNodes.getLength(); i++) {
							// Only direct pkg children of the root are examined; nested elements
							// are not visited.
							if (childNodes.item(i) != null && childNodes.item(i).getNodeName().equals("pkg")) {
								Element element = (Element) childNodes.item(i);
								String attribute = element.getAttribute("enabled");
								// The values "false", "2" and "3" count as disabled; a pkg with
								// any other value, or with no enabled attribute, is not added.
								if (attribute.equals("false") || attribute.equals("2") || attribute.equals("3")) {
									this.disabledPackages.add(element.getAttribute("name"));
								}
							}
						}
					} catch (IOException e) {
						Logger.tag(str).warn(e);
					} finally {
						// This runs on every path out of the build, including the early return
						// above.
						Logger.tag(str).debug("getDoubleCheckedDisabledPackages(): Done. (%d items)", this.disabledPackages.size());
					}
				}
				return this.disabledPackages;
			}
		}
		return new ArrayList();
	}

	@Override
	public final String toString() {
		return "FreezerSource(" + super.toString() + ")";
	}

}
