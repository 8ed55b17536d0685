/*
 * Attaches export details to each scanned app: for a package outside its own-package list that has
 * a source directory, bindItem records that directory and each split directory as paths in an
 * ExportInfo. start does no preparation, and the only state shared between calls is the static
 * package list.
 */
package eu.lorvebex.sdn.appcontrol.core.modules.exporter;

import util.LocaleUtils;

import apps.AppObject;
import appcontrol.AppScanResult;

import com.squareup.inject.assisted.Assisted;
import com.squareup.inject.assisted.AssistedInject;

import core.task.PathUtils;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.appcontrol.core.modules.SourceModule;

import kotlin.collections.CollectionsKt;

import exporter.ExportInfo;

import java.util.ArrayList;
import java.util.List;

import app.apps.PackageModel;

import logging.Logger;

public final class ExportSource extends SourceModule {

	public static final String TAG = App.logTag("ExportSource");
	public static final List<String> ownPackages = LocaleUtils.listOf("com.example.sdn");

	@AssistedInject
	public ExportSource(@Assisted AppScanResult worker) {
		super(worker);
	}

	@Override
	public final void start() {

	}

	@Override
	public final void bindItem(AppObject appObject) {
		// Removing any earlier ExportInfo first means an app that no longer qualifies ends up with
		// none, not stale paths.
		appObject.removeInfo(ExportInfo.class);
		PackageModel appInfo = appObject.getAppInfo();
		ExportInfo info = null;
		if (!ownPackages.contains(appInfo.getPackageName())) {
			PathUtils srcDir = appInfo.getSourceDir() != null ? PathUtils.from(appInfo.getSourceDir()) : null;
			if (srcDir != null) {
				Iterable<String> splitSourceDirs = appInfo.getSplitSourceDirs();
				// The size hint falls back to 10 when the iterable's size is unknown; the list
				// grows past it if needed.
				List<PathUtils> splitDirs = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(splitSourceDirs, 10));
				for (String splitDir : splitSourceDirs) {
					splitDirs.add(PathUtils.from(splitDir));
				}
				info = new ExportInfo(srcDir, splitDirs);
			}
		}
		if (info != null) {
			appObject.putInfo(info);
		}
		// This logs even when info stays null, for example for an own package or one with no
		// source directory.
		Logger.tag(TAG).debug("Updated %s with %s", appObject, info);
	}

	@Override
	public final String toString() {
		return "ExportSource(" + super.toString() + ")";
	}
}
