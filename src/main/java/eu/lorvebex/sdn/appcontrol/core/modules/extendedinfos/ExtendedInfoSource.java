/*
 * Gathers installer and shared-user details for each app and attaches them as ExtendedInfos. start
 * fills a package-to-installer cache by running one root shell listing; bindItem looks the app up
 * there, falls back to the package manager through the worker's IPC funnel, and for kind 2
 * packages falls back to a fixed store package. It then resolves the installer's label, the
 * shared-user label, and the packages sharing the app's user ID. Package manager calls here
 * acquire the funnel's semaphore first and release it afterwards.
 */
package eu.lorvebex.sdn.appcontrol.core.modules.extendedinfos;

import apps.AppObject;
import appcontrol.AppScanResult;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.apps.AppsRequest;
import app.apps.AndroidPackage;
import app.apps.AndroidPackage2;
import app.apps.IpcFunnel;
import app.apps.LibraryApp;
import app.apps.PackageModel;
import app.installer.ExtendedInfos;
import app.rx.callbacks.Shell;
import app.rx.callbacks.ShellSession;
import app.worker.Worker;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.appcontrol.core.modules.SourceModule;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Semaphore;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.NoWhenBranchMatchedException;

import logging.Logger;

public final class ExtendedInfoSource extends SourceModule {
	public static final String TAG = App.logTag("ExtendedInfoSource");

	/**
	 * Example: "package:com.a.b installer=com.x" gives group 1 "com.a.b" and group 2 "com.x"; the
	 * lazy groups keep the spaces out of group 1.
	 */
	public final Pattern installerPattern = Pattern.compile("^(?:package:)(.+?)(?:\\s+?installer=)(.+?)$");
	/**
	 * Maps package name to installer name; it is null until getInstallers first runs, then reused
	 * for the life of this module.
	 */
	public LinkedHashMap installers;

	public ExtendedInfoSource(AppScanResult worker) {
		super(worker);
	}

	@Override
	public final void start() {
		getInstallers();
	}

	/**
	 * Builds the map on first call and returns the cached one afterwards. When app storage is
	 * unavailable, the cache is set to an empty map and the shell never runs for this instance.
	 * Lines that don't match, or whose installer is the literal "null", are skipped, and a
	 * repeated package name keeps the last installer seen.
	 */
	public final Map<String, String> getInstallers() {
		LinkedHashMap installers = this.installers;
		if (installers == null) {
			installers = new LinkedHashMap();
			if (getAppStorage().isAvailable()) {
				Shell.Builder shellBuilder = Shell.builder("pm list packages -i");
				ShellSession.Builder sessionBuilder = new ShellSession.Builder();
				sessionBuilder.useRoot = true;
				Shell.Result shellOutput = shellBuilder.execute(sessionBuilder.build());
				Logger.tag(TAG).debug("Result: %s", shellOutput);
				for (String line : shellOutput.output) {
					Matcher match = this.installerPattern.matcher(line);
					if (match.matches() && !"null".equals(match.group(2))) {
						installers.put(match.group(1), match.group(2));
					}
				}
			}
			this.installers = installers;
		}
		return installers;
	}

	@Override
	public final void bindItem(AppObject appObject) {
		appObject.removeInfo(ExtendedInfos.class);
		String packageName = appObject.packageName;
		String installerPackage = (String) getInstallers().get(packageName);

		Worker worker = this.scanResult;
		// The package manager is asked only when the shell data can't be used or has no installer
		// for this package.
		if (!getAppStorage().isAvailable() || (installerPackage == null || installerPackage.isEmpty())) {
			// Package manager calls are serialized through the funnel's lock.
			IpcFunnel ipcFunnel = worker.getIpcFunnel();
			Semaphore lock = ipcFunnel.lock;
			boolean acquired = false;
			try {
				lock.acquire();
				acquired = true;
				PackageManager pm = ipcFunnel.packageManager;
				try {
					installerPackage = pm.getInstallerPackageName(packageName);
				} catch (Throwable e) {
					Logger.tag(IpcFunnel.TAG).error(e);
					installerPackage = null;
				}
			} catch (InterruptedException e) {
				// An interrupt while waiting is rethrown unchecked.
				throw new RuntimeException(e);
			} finally {
				// Releasing only after a successful acquire avoids returning a permit that was
				// never taken when the wait is interrupted.
				if (acquired) lock.release();
			}
		}
		// A kind 2 package with no known installer is attributed to the store package.
		if (installerPackage == null || installerPackage.isEmpty()) {
			if (appObject.getAppInfo().getKind() == 2) {
				installerPackage = "com.android.vending";
			}
		}

		String installerLabel = null;
		if (installerPackage != null && !installerPackage.isEmpty()) {
			// The label lookup runs only for a non-empty installer name; otherwise the label stays
			// null.
			installerLabel = worker.getIpcFunnel().execute(new IpcFunnel.AppLabelRequest(installerPackage));
		}

		String label = null;
		if (appObject.getSharedUserId() != null) {
			PackageModel appInfo = appObject.getAppInfo();
			PackageInfo pi;
			// Each supported model type holds its own PackageInfo, and any other type throws, so a
			// new PackageModel subclass must be handled here.
			if (appInfo instanceof AndroidPackage2) {
				pi = ((AndroidPackage2) appInfo).packageInfo;
			} else if (appInfo instanceof AndroidPackage) {
				pi = ((AndroidPackage) appInfo).packageInfo;
			} else {
				if (!(appInfo instanceof LibraryApp)) {
					throw new NoWhenBranchMatchedException();
				}
				pi = ((LibraryApp) appInfo).packageInfo;
			}
			// A sharedUserLabel of 0 means there is no label resource, so the lookup is skipped
			// and label stays null.
			if (pi != null && pi.sharedUserLabel != 0 && pi.applicationInfo != null) {
				IpcFunnel ipcFunnel = worker.getIpcFunnel();
				Semaphore lock = ipcFunnel.lock;
				boolean acquired = false;
				try {
					lock.acquire();
					acquired = true;
					PackageManager pm = ipcFunnel.packageManager;
					CharSequence cs = pm.getText(pi.packageName, pi.sharedUserLabel, pi.applicationInfo);
					if (cs != null) {
						label = cs.toString();
					}
				} catch (InterruptedException e) {
					throw new RuntimeException(e);
				} finally {
					if (acquired) lock.release();
				}
			}
		}

		ArrayList<PackageModel> sharedUserPackages = new ArrayList<>();
		// This includes the app itself when it has a shared user ID; when its ID is null, nothing
		// matches, because only non-null IDs are compared.
		for (PackageModel pInfo : getPackageData().getPackages(AppsRequest.AGE_ONE).values()) {
			if (pInfo.getSharedUserId() != null && pInfo.getSharedUserId().equals(appObject.getSharedUserId())) {
				sharedUserPackages.add(pInfo);
			}
		}

		ExtendedInfos ei = new ExtendedInfos(installerPackage, installerLabel, label, sharedUserPackages);
		appObject.putInfo(ei);
		Logger.tag(TAG).debug("Updated %s with %s", appObject, ei);
	}

	@Override
	public final String toString() {
		return "ExtendedInfoSource(" + super.toString() + ")";
	}
}
