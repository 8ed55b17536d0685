package eu.lorvebex.sdn.tools.storage.oswrapper.mapper;

import android.content.Context;
import android.content.UriPermission;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;

import androidx.documentfile.provider.DocumentFile;

import app.os.OsStorageManager;
import app.saf.SafFile;

import core.task.StorageFile;

import eu.lorvebex.sdn.tools.storage.Storage;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import saf.permission.VolumeRoot;
import saf.permission.VolumeRootFactory;

import volume.MountPoint;

/**
 * Maps between paths and storage access framework Uris from the granted trees: a tree's document
 * id is "<volume>:<path below it>", the volume being "primary" (the shared storage) or a volume's
 * UUID.
 */
public final class SafUriMapperLegacy implements VolumeRootFactory {
    public final Context context;
    public final OsStorageManager storageManagerOS;
    public final DocumentFileFactory documentFileFactory;
    public final Map<String, MountPoint> volumes = new LinkedHashMap<>();
    public final List<VolumeRoot> roots = new ArrayList<>();

    public SafUriMapperLegacy(Context context, OsStorageManager storageManagerOS, DocumentFileFactory documentFileFactory) {
        this.context = context;
        this.storageManagerOS = storageManagerOS;
        this.documentFileFactory = documentFileFactory;
    }

    /**
     * Reads the volumes and the granted trees again.
     */
    public synchronized void updateMappings() {
        // Both maps are rebuilt from scratch, so volumes and grants that are gone since the last
        // call disappear.
        volumes.clear();
        for (MountPoint volume : storageManagerOS.getVolumes()) {
            // Keys match the volume part of document ids: "primary" for the shared storage,
            // otherwise the volume's UUID.
            volumes.put(volume.isPrimary() ? "primary" : volume.getStorageVolume().getUuid(), volume);
        }
        roots.clear();
        for (UriPermission permission : context.getContentResolver().getPersistedUriPermissions()) {
            VolumeRoot root = create(permission);
            if (root != null) {
                roots.add(root);
            }
        }
    }

    private File volumeDirectory(String rootId) {
        MountPoint volume = volumes.get(rootId);
        if (volume != null && volume.getDirectory() != null) {
            return volume.getDirectory();
        }
        // The shared storage still resolves when its volume is missing or has no directory. An
        // unknown non-primary id gives null.
        return "primary".equals(rootId) ? Environment.getExternalStorageDirectory() : null;
    }

    /**
     * Null when the tree is on no known volume.
     */
    @Override
    public VolumeRoot create(UriPermission uriPermission) {
        String treeId = DocumentsContract.getTreeDocumentId(uriPermission.getUri());
        // Splits at the first colon. "primary:Download/x" gives the root id "primary" and the
        // document id "Download/x". With no colon the whole id is the root id and the tree is the
        // volume itself.
        int colon = treeId.indexOf(':');
        String rootId = colon >= 0 ? treeId.substring(0, colon) : treeId;
        String documentId = colon >= 0 ? treeId.substring(colon + 1) : "";
        File directory = volumeDirectory(rootId);
        // A grant on a volume not mounted now is left out of roots.
        if (directory == null) {
            return null;
        }
        File path = documentId.isEmpty() ? directory : new File(directory, documentId);
        MountPoint volume = volumes.get(rootId);
        return new VolumeRoot(uriPermission, rootId, documentId, path, volume != null ? volume.getDescription() : null);
    }

    public StorageFile getFile(Uri target) throws IOException {
        // Takes a document Uri or a bare tree Uri; for a tree it maps the tree's own top document.
        String documentId = DocumentsContract.isDocumentUri(context, target) ? DocumentsContract.getDocumentId(target) : DocumentsContract.getTreeDocumentId(target);
        int colon = documentId.indexOf(':');
        File directory = volumeDirectory(colon >= 0 ? documentId.substring(0, colon) : documentId);
        if (directory == null) {
            // Unlike create, an unknown volume here is an error, not a null.
            throw new IOException("No volume for " + target);
        }
        String relative = colon >= 0 ? documentId.substring(colon + 1) : "";
        return new SafFile(target, relative.isEmpty() ? directory : new File(directory, relative), null);
    }

    /**
     * The document Uri of the file in the granted tree that holds it, or null.
     */
    public synchronized Uri getSAFUri(StorageFile file) {
        // Mappings load on first use. Without any grants this rereads on every call.
        if (roots.isEmpty()) {
            updateMappings();
        }
        for (VolumeRoot root : roots) {
            String rootPath = root.storagePath.getPath();
            // The separator check keeps a root ".../Download" from matching ".../DownloadX". The
            // first matching root wins, in the order of the persisted permissions.
            if (file.getPath().equals(rootPath) || file.getPath().startsWith(rootPath + File.separator)) {
                File volume = volumeDirectory(root.rootId);
                // Document ids are relative to the volume, not to the tree. For the volume
                // /storage/emulated/0 and the file /storage/emulated/0/Download/a.txt this builds
                // "primary:Download/a.txt".
                String relative = file.getPath().equals(volume.getPath()) ? "" : file.getPath().substring(volume.getPath().length() + 1);
                return DocumentsContract.buildDocumentUriUsingTree(root.uriPermission.getUri(), root.rootId + ":" + relative);
            }
        }
        return null;
    }

    public DocumentFile getDocumentFile(StorageFile file) throws IOException {
        Uri uri = getSAFUri(file);
        return uri != null ? documentFileFactory.create(uri) : null;
    }

    public String getLabelForStorage(Storage storage) {
        for (MountPoint volume : storageManagerOS.getVolumes()) {
            // Only an exact match of the volume directory gives a label; a path inside a volume
            // gives null.
            if (volume.getDirectory() != null && volume.getDirectory().getPath().equals(storage.file.getPath())) {
                return volume.getDescription();
            }
        }
        return null;
    }
}
