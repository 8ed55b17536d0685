/*
 * Works out which Android runtime the process runs on and returns a kind code together with the
 * version text it was based on.
 */
package app.core;

import java.lang.reflect.Method;

public final class VmDetector {

    public static VmInfo detect() {
        int kind;
        String version = System.getProperty("java.vm.version");
        if (version == null) version = "Unknown";

        // When the JVM property is missing, the runtime library name is read from a system
        // property through the SystemProperties class by reflection; any reflection failure keeps
        // "Unknown".
        if ("Unknown".equals(version)) {
            try {
                Class systemProperties = Class.forName("android.os.SystemProperties");
                Method get = systemProperties.getMethod("get", String.class, String.class);
                if (get != null) {
                    version = (String) get.invoke(systemProperties, "persist.sys.dalvik.vm.lib", "Unknown");
                }
            } catch (Exception ignored) {

            }
        }

        // Order matters: a version starting with "1" gives kind 1 even on API 21 or later, while
        // "Unknown" gives 2 on API 21 or later and 3 on older levels.
        if (version != null) {
            if ("libdvm.so".equals(version)) {
                kind = 1;
            } else if ("libart.so".equals(version) || "libartd.so".equals(version)) {
                kind = 2;
            } else if (version.startsWith("1")) {
                kind = 1;
            } else if (version.startsWith("2") || SdkVersions.isAtLeastApi21()) {
                kind = 2;
            } else {
                kind = 3;
            }
        } else {
            kind = 3;
        }
        return new VmInfo(kind, version);
    }


    public static final class VmInfo {
        public final int kind;
        public final String version;

        public VmInfo(int kind, String version) {
            this.kind = kind;
            this.version = version;
        }
    }
}
