package app.databases;

import java.util.ArrayList;
import java.util.HashMap;

import app.apps.IpcFunnel;
import app.apps.PackageModel;
import app.forensics.Owner;
import app.forensics.OwnerInfo;
import core.task.StorageFile;

/**
 * A found database file with its owners; equality and hash use only the path.
 */
public final class Database {
    public final OwnerInfo owner;
    public StorageFile path;
    /**
     * The same file as path, kept in step with it by the constructor and updatePath.
     */
    public StorageFile file;
    public State state = State.FRESH;
    public long duration;
    /**
     * The file's size when it was found or last re-read; the file itself may have changed since.
     */
    public long size;
    public final String label;
    public String message;
    public boolean selected;
    /**
     * Whether the file's location can be written, as root or as the app.
     */
    public boolean accessible;

    public Database(StorageFile storageFile, OwnerInfo ownerInfo, IpcFunnel ipcFunnel, HashMap ownerInfos) {
        path = storageFile;
        file = storageFile;
        size = storageFile.length();
        owner = ownerInfo;
        // Builds the label as "a | b | c" from the owners, using the IPC id and falling back to
        // the package name.
        ArrayList owners = new ArrayList(ownerInfos.values());
        StringBuilder sb = new StringBuilder();
        for (PackageModel ownerModel : (ArrayList<PackageModel>) owners) {
            String label = ownerModel.getIpcId(ipcFunnel);
            if (label == null) label = ownerModel.getPackageName();
            sb.append(label);
            // indexOf finds the first equal entry, so a repeated owner may gain or lose a
            // separator.
            if (owners.indexOf(ownerModel) != owners.size() - 1) sb.append(" | ");
        }
        label = sb.toString();
    }

    public final ArrayList<String> getOwnerNames() {
        ArrayList names = new ArrayList();
        for (Owner owner : owner.owners) names.add(owner.pkg);
        return names;
    }

    public final ArrayList<String> getPackages() {
        return getOwnerNames();
    }

    public final long getAge() {
        return size;
    }

    public final void updatePath(StorageFile updated) {
        // The stored duration is the old size minus the new one, so it is negative if
        // the file grew.
        duration = size - updated.length();
        size = updated.length();
        path = updated;
        file = updated;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        Database cast = (Database) obj;
        // Only the path is compared, so a Database keeps working as a set key only while its path
        // is unchanged.
        return path.equals(cast.path);
    }

    @Override
    public final int hashCode() {
        return path.hashCode();
    }

    @Override
    public final String toString() {
        return "Database(ownerInfo=" + owner + ", path=" + path + ")";
    }

    public enum State {
        FRESH, PROCESSED, SKIPPED, FAILED
    }
}
