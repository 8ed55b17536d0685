/*
 * One step class whose integer mode selects both the matcher it builds and the rule matchParents
 * uses to assign an owner. createMatcher casts the locator to List, while modes 0 and the default
 * branch of matchParents cast it to CsiBase. Each use therefore relies on the matching
 * constructor. matchParents returns true only after an owner or parent existence has been recorded
 * on the OwnerInfo.
 */
package app.dalvik;

import app.csi.CsiBase;

import app.forensics.FileForensics;
import app.forensics.LocationInfo;
import app.forensics.Owner;
import app.forensics.OwnerInfo;

import matcher.CompositeMatcher;
import matcher.ListMatcher;
import matcher.Matcher;
import matcher.NameMatcher;
import matcher.ParentMatcher;
import matcher.PathMatcher;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import core.task.ExclusionFilter;
import core.task.PathUtils;
import core.task.StorageFile;

import app.apps.AppsRequest;
import app.apps.PackageModel;

import app.steps.Step;

public final class MultiStrategyFilter extends Step {
    public final int mode;

    /**
     * The list form passes kind 0 to Step, and the locator form below passes kind 1.
     */
    public MultiStrategyFilter(int mode, ArrayList list) {
        super(0, list);
        this.mode = mode;
    }

    public MultiStrategyFilter(CsiBase csiLocator, int mode) {
        super(1, csiLocator);
        this.mode = mode;
    }

    /**
     * Modes 1, 3 and 4 all build a ParentMatcher, differing by its first argument 0, 1 or 2. Any
     * mode outside 0 to 5 builds a CompositeMatcher.
     */
    public Matcher createMatcher() {
        switch (mode) {
            case 0: {
                return new NameMatcher((List) locator);
            }
            case 1: {
                return new ParentMatcher(0, (List) locator);
            }
            case 2: {
                return new PathMatcher((List) locator);
            }
            case 3: {
                return new ParentMatcher(1, (List) locator);
            }
            case 4: {
                return new ParentMatcher(2, (List) locator);
            }
            case 5: {
                return new ListMatcher((List) locator);
            }
            default: {
                return new CompositeMatcher((List) locator);
            }
        }
    }

    public boolean matchParents(OwnerInfo ownerInfo, Collection collection) {
        // Only modes 0 and 1 have their own branch; every other mode, 2 included, compares with
        // source directories.
        switch (mode) {
            case 0: {
                LocationInfo location = ownerInfo.location;
                // A name without '@' returns false and leaves both the owner and the collection
                // unchanged.
                if (location.file.getName().contains("@")) {
                    // The file name encodes a path with '@' in place of separators
                    String separator = File.separator;
                    String path = separator + location.file.getName().replace("@", separator);
                    String firstParent = null;
                    while (path != null) {
                        int lastIndexOf = path.lastIndexOf(File.separator);
                        if (lastIndexOf != -1 && lastIndexOf < path.length()) {
                            String segment = path.substring(lastIndexOf + 1, path.length());
                            // An empty segment, as after a trailing separator, is not compared.
                            if (segment.length() > 0) {
                                FileForensics forensics = ((CsiBase) locator).forensics;
                                for (PackageModel packageModel : forensics.packageStore.getPackages(AppsRequest.DEFAULT).values()) {
                                    if (packageModel.getPackageName().equals(segment)) {
                                        ownerInfo.addOwner(new Owner(packageModel.getPackageName(), null));
                                        return true;
                                    }
                                }
                            }
                        }
                        // The loop ends when parentOf returns null. The first parent,
                        // "/data/app/com.example.foo-1" in the example, is remembered.
                        path = ExclusionFilter.parentOf(path);
                        if (firstParent == null) {
                            firstParent = path;
                        }
                    }
                    // If nothing claimed the file, the decoded parent is added to the caller's
                    // candidates so that later strategies can test it.
                    if (ownerInfo.owners.isEmpty() && firstParent != null) {
                        collection.add(PathUtils.create(firstParent));
                    }
                }
                return false;
            }
            case 1: {
                // The first candidate that exists on disk sets parentExists and ends the search
                // without naming an owner.
                for (StorageFile file : (Collection<StorageFile>) collection) {
                    if (file.asFile().exists()) {
                        ownerInfo.setParentExists(Boolean.TRUE);
                        return true;
                    }
                }
                return false;
            }
            default: {
                FileForensics forensics = ((CsiBase) locator).forensics;
                // Packages form the outer loop, so when several packages match a candidate, the
                // first in store order wins. Packages without ApplicationInfo are skipped.
                for (PackageModel packageModel : forensics.packageStore.getPackages(AppsRequest.DEFAULT).values()) {
                    if (packageModel.getApplicationInfo() == null) {
                        continue;
                    }
                    for (StorageFile file : (Collection<StorageFile>) collection) {
                        // A candidate counts only when its path string equals the package's source
                        // directory exactly.
                        if (file.getPath().equals(packageModel.getSourceDir())) {
                            ownerInfo.addOwner(new Owner(packageModel.getPackageName(), null));
                            return true;
                        }
                    }
                }
                return false;
            }
        }
    }
}
