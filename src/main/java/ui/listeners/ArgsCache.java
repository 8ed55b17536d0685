/*
 * Keeps a map from ToolType to Args, where Args wraps a non-null Bundle. Args takes its equality,
 * hash and string form from that bundle.
 */
package ui.listeners;

import android.os.Bundle;

import app.ui.ToolType;
import checks.Preconditions;

import java.util.HashMap;

public final class ArgsCache {
    /**
     * Starts empty. Because it is a HashMap, each ToolType holds one Args, and a second put for
     * the same key replaces the first.
     */
    public final HashMap<ToolType, Args> entries = new HashMap<>();

    public static final class Args {
        public final Bundle bundle;

        public Args(Bundle bundle) {
            Preconditions.checkParameterNotNull("bundle", bundle);
            this.bundle = bundle;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Args)) {
                return false;
            }
            Args args = (Args) obj;
            // Equality goes to Preconditions.areEqual on the two bundles, and hashCode uses the
            // same bundle, so the two stay consistent for use in hashed collections.
            if (!Preconditions.areEqual(this.bundle, args.bundle)) {
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            return this.bundle.hashCode();
        }

        @Override
        public final String toString() {
            return "Args(bundle=" + this.bundle + ")";
        }
    }
}
