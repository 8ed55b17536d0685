/*
 * Static helpers for building shell commands. They wrap a command list in read-write and read-only
 * remounts of a mountpoint, build an LD_LIBRARY_PATH prefix, and single-quote strings and file
 * paths. Several public methods are plain aliases that delegate to these helpers.
 */
package app.shell4;

import android.os.Build;

import app.core.SdkVersions;

import core.task.StorageFile;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.tools.binaries.pelraren.applets.MountApplet;
import eu.lorvebex.sdn.tools.storage.Mountpoint;

import logging.Logger2;

import shell.ShellFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.LinkedList;

public final class ShellPath {
    public static final String TAG = App.logTag("ShellHelper");

    /**
     * Rewrites the list in place so the read-write remount comes first and the read-only remount
     * comes last; for example, ["cp a b"] becomes [rw remount, "cp a b", ro remount].
     */
    public static void remountStorage(MountApplet mountApplet, ArrayList<String> arrayList, Mountpoint mountpoint) {
        Logger2.tag(TAG).debug("Remounting: %s", mountpoint.path);
        LinkedList linkedList = new LinkedList();
        linkedList.addAll(arrayList);
        // The list is emptied and then refilled from the copy, so callers keep the same list
        // object.
        arrayList.clear();
        String buildCommand = mountApplet.buildCommand(mountpoint, new LinkedHashSet(Arrays.asList(MountApplet.MountOption.READWRITE, MountApplet.MountOption.REMOUNT)));
        // A remount command that is already present is not added again, so calling this twice on
        // the same list leaves one of each, and the existing command keeps its position.
        if (!linkedList.contains(buildCommand)) {
            linkedList.addFirst(buildCommand);
        }
        String buildCommand2 = mountApplet.buildCommand(mountpoint, new LinkedHashSet(Arrays.asList(MountApplet.MountOption.READONLY, MountApplet.MountOption.REMOUNT)));
        if (!linkedList.contains(buildCommand2)) {
            linkedList.addLast(buildCommand2);
        }
        arrayList.addAll(linkedList);
    }

    public static String buildLibraryPath() {
        StringBuilder append = new StringBuilder("LD_LIBRARY_PATH=");
        String shellTag = ShellFactory.TAG;
        // 64-bit library directories come first on devices with a 64-bit ABI
        if (SdkVersions.hasLollipop() && Build.SUPPORTED_64_BIT_ABIS.length > 0) {
            // On such a device the result is
            // LD_LIBRARY_PATH=/vendor/lib64:/system/lib64:/vendor/lib:/system/lib:$LD_LIBRARY_PATH;
            // other devices get only the last three entries.
            append.append("/vendor/lib64").append(":");
            append.append("/system/lib64").append(":");
        }
        append.append("/vendor/lib").append(":");
        append.append("/system/lib").append(":");
        // The existing value is appended last, so these directories are searched before it.
        append.append("$LD_LIBRARY_PATH");
        return append.toString();
    }

    // Wraps the value in single quotes, escaping any embedded single quote for the shell
    public static String quote(String str) {
        if (str == null) {
            return null;
        }
        // For example, it's becomes 'it'\''s': the quote is closed, an escaped quote follows, and
        // the quote reopens. A null input returns null rather than an empty quoted string.
        return "'" + str.replace("'", "'\\''") + "'";
    }

    public static String quotePath(StorageFile storageFile) {
        // A null file yields null; otherwise its path is quoted the same way as a string.
        if (storageFile == null) {
            return null;
        }
        return quote(storageFile.getPath());
    }

    public static String escape(String str) {
        return quote(str);
    }

    public static String escape(StorageFile storageFile) {
        return quotePath(storageFile);
    }

    public static String quote(StorageFile storageFile) {
        return quotePath(storageFile);
    }

    public static String path(StorageFile storageFile) {
        return quotePath(storageFile);
    }

    /**
     * Goes before commands such as pm and am so that they find the system libraries.
     */
    public static String prefix() {
        return buildLibraryPath();
    }

    public static void addRemount(MountApplet mountApplet, ArrayList<String> arrayList, Mountpoint mountpoint) {
        remountStorage(mountApplet, arrayList, mountpoint);
    }
}
