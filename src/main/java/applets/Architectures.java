package applets;

import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * The CPU architectures the device runs, preferred first.
 */
public final class Architectures {
    private Architectures() {
    }

    public static List<Architecture> platforms() {
        List<Architecture> platforms = new ArrayList<>();
        // SUPPORTED_ABIS lists the ABIs in order of preference, and the list keeps that order.
        for (String abi : Build.SUPPORTED_ABIS) {
            Architecture architecture = Architecture.fromAbi(abi);
            // Unknown ABIs are skipped. armeabi-v7a and armeabi both map to ARM, which is added
            // only once.
            if (architecture != null && !platforms.contains(architecture)) {
                platforms.add(architecture);
            }
        }
        return platforms;
    }

    public enum Architecture {
        ARM64("arm64-v8a"),
        ARM("armeabi-v7a", "armeabi"),
        X86_64("x86_64"),
        X86("x86");

        public final String[] abis;

        Architecture(String... abis) {
            this.abis = abis;
        }

        /**
         * Null for an ABI no constant lists.
         */
        public static Architecture fromAbi(String abi) {
            for (Architecture architecture : values()) {
                for (String known : architecture.abis) {
                    if (known.equals(abi)) {
                        return architecture;
                    }
                }
            }
            return null;
        }
    }
}
