/*
 * Works out Android user ids for the running process and its profiles, mostly through reflection
 * so that a missing method gives a fallback value instead of an exception. supportsMultipleUsers
 * gates currentUserId. getUsers turns each profile handle into a UserInfo through getUserId, or
 * reports only the current user before API 21.
 */
package app.core;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Process;
import android.os.UserHandle;
import android.os.UserManager;

import eu.lorvebex.sdn.App;

import java.util.ArrayList;

public final class MultiUser {
    public final Context context;

    static {
        App.logTag("MultiUser");
    }

    public MultiUser(Context context) {
        this.context = context;
    }

    /**
     * Calls the static UserManager.supportsMultipleUsers by reflection; below API 17, or on any
     * reflection failure, the answer is false.
     */
    public static boolean supportsMultipleUsers() {
        if (SdkVersions.SDK_INT >= 17) {
            try {
                boolean supported = ((Boolean) UserManager.class.getDeclaredMethod("supportsMultipleUsers").invoke(null)).booleanValue();
                return supported;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    @SuppressLint("NewApi")
    public final int currentUserId() {
        // On a device without multi-user support the id is taken as 0 without asking the system.
        if (!supportsMultipleUsers()) {
            return 0;
        }
        if (SdkVersions.SDK_INT >= 17) {
            return getUserId(Process.myUserHandle());
        }
        try {
            return ((Integer) UserManager.class.getMethod("getUserHandle").invoke(this.context.getSystemService("user"))).intValue();
        } catch (Exception e) {
            return -1;
        }
    }

    @TargetApi(17)
    public final int getUserId(UserHandle userHandle) {
        // A null handle gives -1, the same value currentUserId returns when its reflection call
        // fails.
        if (userHandle == null) {
            return -1;
        }
        Integer identifier = null;
        try {
            identifier = (Integer) userHandle.getClass().getMethod("getIdentifier").invoke(userHandle);
        } catch (Exception e) {
            // fall back to the serial number below
        }
        // When getIdentifier can't be called, the user's serial number stands in, narrowed from
        // long to int so any high bits are lost. Only when no UserManager is available does the
        // handle's hash code become the id.
        if (identifier == null) {
            UserManager userManager = (UserManager) this.context.getSystemService("user");
            if (userManager != null) {
                long serialNumber = userManager.getSerialNumberForUser(userHandle);
                identifier = Integer.valueOf((int) serialNumber);
            }
            if (identifier == null) {
                return userHandle.hashCode();
            }
        }
        return identifier.intValue();
    }

    public final ArrayList<UserInfo> getUsers() {
        ArrayList<UserInfo> users = new ArrayList<>();
        // From API 21 every profile handle becomes its own entry; older systems get a single entry
        // for currentUserId.
        if (SdkVersions.isAtLeastApi21()) {
            UserManager userManager = (UserManager) this.context.getSystemService("user");
            for (UserHandle userHandle : userManager.getUserProfiles()) {
                users.add(new UserInfo(getUserId(userHandle)));
            }
        } else {
            users.add(new UserInfo(currentUserId()));
        }
        return users;
    }

    public static final class UserInfo {
        public final int id;

        public UserInfo(int id) {
            this.id = id;
        }
    }
}
