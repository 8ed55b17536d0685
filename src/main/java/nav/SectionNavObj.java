/*
 * Section heading in the navigation list whose tag is its title, so two sections with the same
 * title share a tag and compare equal.
 */
package nav;

import checks.Preconditions;

public final class SectionNavObj implements NavItem {
    public final String title;
    public final String itemTag;

    public SectionNavObj(String title) {
        this.title = title;
        this.itemTag = title;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SectionNavObj)) {
            return false;
        }
        SectionNavObj sectionNavObj = (SectionNavObj) obj;
        return Preconditions.areEqual(this.title, sectionNavObj.title) && Preconditions.areEqual(this.itemTag, sectionNavObj.itemTag);
    }

    @Override
    public final String getItemTag() {
        return this.itemTag;
    }

    @Override
    public final int hashCode() {
        // Title and tag are the same string, so title "A" (hash 65) gives 65 * 31 + 65 = 2080.
        return this.itemTag.hashCode() + (this.title.hashCode() * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("SectionNavObj(title=");
        sb.append(this.title);
        sb.append(", itemTag=");
        return sb.append(this.itemTag).append(')').toString();
    }
}
