/*
 * Measures total and free space of a Storage. It first asks StatFs on the storage's file path; if
 * that throws IllegalArgumentException, SdkVersions.hasSafTreeSupport() holds and a safTreeUri is
 * set, it opens the SAF tree root read-only through the ContentResolver and runs fstatvfs on that
 * descriptor. When both fail it returns an all-zero StorageSize, so callers never get null.
 */
package eu.lorvebex.sdn.tools.storage;

import util.LocaleUtils;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.os.StatFs;
import android.provider.DocumentsContract;
import android.system.Os;
import android.system.StructStatVfs;

import app.core.SdkVersions;

import core.task.StorageFile;

import eu.lorvebex.sdn.App;

import checks.Preconditions;

public final class StorageTool {
    public static final String logTag;
    public final ContentResolver contentResolver;

    static {
        String tag = App.logTag("Storage", "Tool");
        Preconditions.checkNotNullExpressionValue("logTag(\"Storage\", \"Tool\")", tag);
        logTag = tag;
    }

    public StorageTool(ContentResolver contentResolver) {
        Preconditions.checkNotNullParameter("contentResolver", contentResolver);
        this.contentResolver = contentResolver;
    }

    public final StorageSize getStorageSize(Storage storage) {
        StorageSize storageSize;
        String tag = logTag;
        Preconditions.checkNotNullParameter("storage", storage);
        StorageFile file = storage.file;
        try {
            StatFs fs = new StatFs(file.getPath());
            // The long getters exist from API 18; older releases cast the int block count to long
            // before multiplying, so e.g. 1,000,000 blocks of 4096 bytes (4,096,000,000) does not
            // overflow int.
            if (SdkVersions.sdkInt >= 18) {
                long freeSize = fs.getAvailableBlocksLong() * fs.getBlockSizeLong();
                storageSize = new StorageSize(fs.getBlockCountLong() * fs.getBlockSizeLong(), freeSize);
            } else {
                long freeSize = (long) fs.getAvailableBlocks() * fs.getBlockSize();
                storageSize = new StorageSize((long) fs.getBlockCount() * fs.getBlockSize(), freeSize);
            }
        } catch (IllegalArgumentException e) {
            timber.log.Timber.tag(tag).w("Failed to size info via StatFs: %s\n%s", file, e.toString());
            storageSize = null;
        }
        StorageSize storageSize2 = storageSize;
        if (storageSize2 == null) {
            // Fall back to the SAF tree when StatFs can't read the path
            if (SdkVersions.hasSafTreeSupport()) {
                if (storage.safTreeUri != null) {
                    try {
                        ContentResolver contentResolver2 = this.contentResolver;
                        // The tree's own document id turns the tree URI into a document URI for
                        // the tree root, which openFileDescriptor accepts.
                        Uri uri = DocumentsContract.buildDocumentUriUsingTree(storage.safTreeUri, DocumentsContract.getTreeDocumentId(storage.safTreeUri));
                        Preconditions.checkNotNullExpressionValue("buildDocumentUriUsingTre\u2026safTreeUri)\n            )", uri);
                        ParcelFileDescriptor descriptor = contentResolver2.openFileDescriptor(uri, "r");
                        Preconditions.checkNotNull(descriptor);
                        StructStatVfs vfs;
                        try {
                            vfs = Os.fstatvfs(descriptor.getFileDescriptor());
                        } catch (Throwable throwable) {
                            // The descriptor is closed on both the failure and success paths; a
                            // failure is rethrown and lands in the outer catch, which only logs
                            // it.
                            LocaleUtils.closeFinally(descriptor, throwable);
                            throw throwable;
                        }
                        LocaleUtils.closeFinally(descriptor, null);
                        // Free space here is f_bfree, the free block count that includes blocks
                        // reserved for the superuser, so it can be higher than the
                        // available-blocks figure StatFs gives.
                        storageSize2 = new StorageSize(vfs.f_blocks * vfs.f_bsize, vfs.f_bfree * vfs.f_bsize);
                    } catch (Exception e) {
                        timber.log.Timber.tag(tag).w(e, "Failed to size info via SAF: %s", file);
                    }
                }
            }
            if (storageSize2 == null) {
                storageSize2 = new StorageSize(0);
            }
        }
        return storageSize2;
    }
}
