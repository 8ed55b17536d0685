/*
 * Pairs a StorageFile with an ordered list of Upgrade entries; add appends its arguments in order,
 * keeps duplicates, and throws on a null array.
 */
package app.image;

import core.task.StorageFile;

import upgrade.Upgrade;

import java.util.ArrayList;
import java.util.Arrays;

public final class ComponentRegistry {
    public final ArrayList<Upgrade> entries;
    public final StorageFile config;

    public ComponentRegistry(StorageFile config) {
        this.config = config;
        this.entries = new ArrayList<>();
    }

    public final void add(final Upgrade... upgrades) {
        this.entries.addAll(Arrays.asList(upgrades));
    }

}
