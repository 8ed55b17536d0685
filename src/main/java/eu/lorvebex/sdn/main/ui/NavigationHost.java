/*
 * Turns an Intent into a request to switch to another tool, for hosts that report which tool they
 * target. fromIntent checks the intent step by step and returns null at the first check that
 * fails. On success it wraps the matched ToolType, the intent's extras and the request uuid into
 * an immutable SwitchRequest.
 */
package eu.lorvebex.sdn.main.ui;

import android.content.Intent;
import android.os.Bundle;

import logging.Logger2;

import checks.Preconditions;

import app.ui.ToolType;

public interface NavigationHost {

    ToolType getTarget();

    /**
     * Public final fields and no setters. extras is the bundle that getExtras returned, so it also
     * holds the "switch.target" and "switch.uuid" entries.
     */
    final class SwitchRequest {
        public final ToolType target;
        public final Bundle extras;
        public final String uuid;

        public SwitchRequest(ToolType target, Bundle extras, String uuid) {
            this.target = target;
            this.extras = extras;
            this.uuid = uuid;
        }

        public static final class SwitchRequestFactory {
            /**
             * Returns null rather than throwing. It does so for a null intent, a null action, an
             * action other than "switch", a missing target or uuid extra, or a target name that no
             * ToolType carries.
             */
            public static SwitchRequest fromIntent(Intent intent) {
                if (intent == null) return null;
                if (intent.getAction() == null) return null;

                if (!Preconditions.areEqual(intent.getAction(), "switch")) return null;
                String targetName = intent.getStringExtra("switch.target");
                if (targetName == null) return null;
                ToolType target = null;
                // Matches on the constant's name field, not Enum.name(). If two constants share a
                // name, the one declared first wins.
                for (ToolType t : ToolType.values()) {
                    if (Preconditions.areEqual(t.name, targetName)) {
                        target = t;
                        break;
                    }
                }
                // The unknown-name log comes before the uuid check, so it is written even when the
                // uuid is also missing.
                if (target == null) Logger2.tree.log("Unknown Identifier: %s", targetName);
                if (target == null) return null;
                String uuid = intent.getStringExtra("switch.uuid");
                if (uuid == null) return null;
                return new SwitchRequest(target, intent.getExtras(), uuid);
            }
        }
    }
}
