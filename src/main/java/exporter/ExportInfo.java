/*
 * Holds what exporting one app needs: a folder, its apk files, and filteredApks. filteredApks is
 * the apks followed by the folder itself, and it is the list ExportWorker copies.
 */
package exporter;

import appcontrol.factory.InfoProvider;

import java.util.ArrayList;
import java.util.List;

import collections.ListUtils2;

import core.task.PathUtils;
import core.task.StorageFile;

import util.LocaleUtils;

public final class ExportInfo implements InfoProvider {
    public final StorageFile folder;
    public final List<? extends StorageFile> apkFiles;
    public final List<StorageFile> filteredApks;

    public ExportInfo(PathUtils path, List<? extends StorageFile> apks) {
        folder = path;
        apkFiles = apks;

        // The given apks followed by the path itself
        filteredApks = ListUtils2.plus(apks, LocaleUtils.listOf(path));
    }
}
