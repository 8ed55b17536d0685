/*
 * A single Comparator class whose ordering rule is picked by the kind value fixed at construction.
 * Each compare call switches on kind, casts both arguments to the type that kind expects and
 * orders them by one property. Passing objects of another type throws ClassCastException. Kinds 0
 * to 21 each have their own rule, and every other value, negative ones included, falls to the
 * default rule, which orders StorageFile objects by ascending size.
 */
package app.cleaner;

import biggest.FileItem;

import checks.Preconditions;

import eu.lorvebex.sdn.exclusions.core.Exclusion;
import eu.lorvebex.sdn.tools.storage.Storage;

import core.task.StorageFile;

import java.io.File;
import java.util.Comparator;
import java.util.regex.Pattern;

public final class ObjectPool implements Comparator {

    /**
     * Chooses the branch of compare; it is fixed for the lifetime of the comparator.
     */
    public final int kind;

    public ObjectPool(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object first, Object second) {
        switch (kind) {
            // Orders AppJunk by descending size. Returning 1 when the second is larger puts larger
            // items first: sizes 10 and 20 give 1, so the 10-byte item sorts after the 20-byte
            // one.
            case 0:
                AppJunk junk = (AppJunk) first;
                AppJunk otherJunk = (AppJunk) second;
                return otherJunk.getSize() > junk.getSize() ? 1 : (otherJunk.getSize() >= junk.getSize() ? 0 : -1);
            // Orders the first item's getName() against the second item's label field, ascending;
            // a null label on the second item fails the precondition check.
            case 1:
                AppJunk namedJunk = (AppJunk) first;
                AppJunk otherNamedJunk = (AppJunk) second;
                String name = namedJunk.getName();
                Preconditions.checkNotNull(otherNamedJunk.label);
                return name.compareTo(otherNamedJunk.label);
            // Orders FileItem by descending size; both arguments must be non-null.
            case 2:
                FileItem object1 = (FileItem) first;
                FileItem object2 = (FileItem) second;
                Preconditions.checkNotNullParameter("object1", object1);
                Preconditions.checkNotNullParameter("object2", object2);
                return object2.getSize() >= object1.getSize() ? (object2.getSize() == object1.getSize() ? 0 : 1) : -1;
            // Kinds 3 and 4 both order Database by descending getAge(), because the second
            // argument comes first in Long.compare; kind 5 orders by descending duration the same
            // way.
            case 3:
                app.databases.Database database = (app.databases.Database) first;
                app.databases.Database otherDatabase = (app.databases.Database) second;
                return Long.compare(otherDatabase.getAge(), database.getAge());
            case 4:
                return Long.compare(((app.databases.Database) second).getAge(), ((app.databases.Database) first).getAge());
            case 5:
                return Long.compare(((app.databases.Database) second).duration, ((app.databases.Database) first).duration);
            // Orders CloneSet by descending lastModified(), newest first.
            case 6:
                duplicates.CloneSet cloneSet = (duplicates.CloneSet) first;
                duplicates.CloneSet otherCloneSet = (duplicates.CloneSet) second;
                return Long.compare(otherCloneSet.lastModified(), cloneSet.lastModified());
            // Orders HashedFile by sort path, ascending for kind 7 and descending for kind 8,
            // where the arguments are swapped.
            case 7:
                duplicates.HashedFile sortedFile = (duplicates.HashedFile) first;
                duplicates.HashedFile hashedFile2 = (duplicates.HashedFile) second;
                return sortedFile.getSortPath().compareTo(hashedFile2.getSortPath());
            case 8:
                return ((duplicates.HashedFile) second).getSortPath().compareTo(((duplicates.HashedFile) first).getSortPath());
            // Files on storage without the PRIMARY flag come first, and a null storage counts as
            // not primary. Boolean ordering puts false before true: left primary and right not
            // gives 1, so the left file sorts after.
            case 9:
                duplicates.HashedFile primaryLeft = (duplicates.HashedFile) first;
                duplicates.HashedFile primaryRight = (duplicates.HashedFile) second;
                Storage storage2 = primaryLeft.locationInfo.storage;
                Storage storage3 = primaryRight.locationInfo.storage;
                Storage.Flag flag = Storage.Flag.PRIMARY;
                Boolean leftIsPrimary = storage2 != null && storage2.hasFlags(flag);
                Boolean rightIsPrimary = storage3 != null && storage3.hasFlags(flag);
                return leftIsPrimary.compareTo(rightIsPrimary);
            // Same rule as kind 9 with the SECONDARY flag: files not on secondary storage sort
            // first.
            case 10:
                duplicates.HashedFile secondaryLeft = (duplicates.HashedFile) first;
                duplicates.HashedFile hashedFile = (duplicates.HashedFile) second;
                Storage storage = secondaryLeft.locationInfo.storage;
                Storage otherStorage = hashedFile.locationInfo.storage;
                Storage.Flag secondaryFlag = Storage.Flag.SECONDARY;
                Boolean leftIsSecondary = storage != null && storage.hasFlags(secondaryFlag);
                Boolean rightIsSecondary = otherStorage != null && otherStorage.hasFlags(secondaryFlag);
                return leftIsSecondary.compareTo(rightIsSecondary);
            // Orders by path depth, shallow first, counted as the number of "/"-split parts:
            // "/a/b" splits into "", "a" and "b", so its depth is 3. Trailing empty parts are
            // dropped by split.
            case 11:
                duplicates.HashedFile shallowFile = (duplicates.HashedFile) first;
                duplicates.HashedFile hashedFile1 = (duplicates.HashedFile) second;
                return Integer.valueOf(shallowFile.getPath().split("/").length).compareTo(Integer.valueOf(hashedFile1.getPath().split("/").length));
            // Reverse of kind 11: the deepest paths come first.
            case 12:
                duplicates.HashedFile deepFile = (duplicates.HashedFile) first;
                duplicates.HashedFile otherDeepFile = (duplicates.HashedFile) second;
                return Integer.valueOf(otherDeepFile.getPath().split("/").length).compareTo(Integer.valueOf(deepFile.getPath().split("/").length));
            // Orders Exclusion by descending timestamp, newest first.
            case 13:
                Exclusion excl1 = (Exclusion) first;
                Exclusion excl2 = (Exclusion) second;
                return excl2.getTimestamp() > excl1.getTimestamp() ? 1 : (excl2.getTimestamp() >= excl1.getTimestamp() ? 0 : -1);
            // Orders Bookmark by label. A null left label always returns -1; otherwise a null
            // right label returns 1 and puts the right bookmark first.
            case 14:
                app.bookmarks.Bookmark left = (app.bookmarks.Bookmark) first;
                app.bookmarks.Bookmark right = (app.bookmarks.Bookmark) second;
                Preconditions.checkNotNullParameter("lhs", left);
                Preconditions.checkNotNullParameter("rhs", right);
                return left.label == null ? -1 : (right.label == null ? 1 : left.label.compareTo(right.label));
            case 15:
                info.Entry entry1 = (info.Entry) first;
                info.Entry entry2 = (info.Entry) second;
                return entry1.getSortKey().compareTo(entry2.getSortKey());
            // Orders StorageFile by descending modification time in milliseconds.
            case 16:
                StorageFile file = (StorageFile) first;
                StorageFile rFile = (StorageFile) second;
                return rFile.getModified().getTime() > file.getModified().getTime() ? 1 : (rFile.getModified().getTime() >= file.getModified().getTime() ? 0 : -1);
            // The variable names are reversed: rPaths belongs to the second Storage. The result is
            // 1 when the second has more path parts, so deeper storage roots sort first.
            // File.separator is quoted so that split reads it as a literal, not a regex.
            case 17:
                Storage rStorage = (Storage) first;
                Storage lStorage = (Storage) second;
                String[] rPaths = lStorage.file.getPath().split(Pattern.quote(File.separator));
                String[] lPaths = rStorage.file.getPath().split(Pattern.quote(File.separator));
                return rPaths.length > lPaths.length ? 1 : rPaths.length >= lPaths.length ? 0 : -1;
            // Kinds 18 and 19 order StorageFile by path and by name, ascending and ignoring case.
            case 18:
                StorageFile pathFile = (StorageFile) first;
                StorageFile otherPathFile = (StorageFile) second;
                return pathFile.getPath().compareToIgnoreCase(otherPathFile.getPath());
            case 19:
                StorageFile se2 = (StorageFile) first;
                StorageFile se1 = (StorageFile) second;
                return se2.getName().compareToIgnoreCase(se1.getName());
            // Files sort before directories, because false orders before true.
            case 20:
                StorageFile se2a = (StorageFile) first;
                StorageFile se1a = (StorageFile) second;
                return ((Boolean) se2a.isDirectory()).compareTo(se1a.isDirectory());
            // Orders by the modification value's own compareTo, oldest first.
            case 21:
                StorageFile modifiedFile = (StorageFile) first;
                StorageFile otherModifiedFile = (StorageFile) second;
                return modifiedFile.getModified().compareTo(otherModifiedFile.getModified());
            default:
                StorageFile sizedFile = (StorageFile) first;
                StorageFile otherSizedFile = (StorageFile) second;
                return Long.compare(sizedFile.getSize(), otherSizedFile.getSize());
        }
    }
}
