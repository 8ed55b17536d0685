package iconsource;

import android.content.pm.PackageItemInfo;

/**
 * An app whose icon to show.
 */
public final class AppIconSource {
    public final PackageItemInfo info;

    public AppIconSource(PackageItemInfo info) {
        this.info = info;
    }

    @Override
    public boolean equals(Object obj) {
        // Equal by package name only, so two infos of one app count as one icon source.
        return obj instanceof AppIconSource && ((AppIconSource) obj).info.packageName.equals(info.packageName);
    }

    @Override
    public int hashCode() {
        // Hashes the package name, to agree with equals.
        return info.packageName.hashCode();
    }

    @Override
    public String toString() {
        return "AppIconSource(" + info.packageName + ")";
    }
}
