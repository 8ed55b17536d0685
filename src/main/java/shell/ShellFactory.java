package shell;

import android.os.Build;

import app.core.RootManager;
import app.pelraren.PelraRenSource;
import app.shell4.ShellSource;
import eu.lorvebex.sdn.App;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Provider;

/**
 * The shell layer's tag, the device's CPU architectures, and (built with the root manager and the
 * applet box source) the builder of the shell sources the workers run their commands in.
 */
public final class ShellFactory implements Provider<ShellSource.Builder> {
    public static final String TAG = App.logTag("Shell");
    public final Provider<?> settingsProvider;
    public final Provider<?> rootManagerProvider;

    public ShellFactory() {
        // With both providers null, get() throws; it needs the two-argument constructor.
        this(null, null);
    }

    public ShellFactory(Provider<?> settingsProvider, Provider<?> rootManagerProvider) {
        this.settingsProvider = settingsProvider;
        this.rootManagerProvider = rootManagerProvider;
    }

    /**
     * A new builder of shell sources: root through the root manager, applets from the box source.
     */
    @Override
    public ShellSource.Builder get() {
        return new ShellSource.Builder((RootManager) settingsProvider.get(), (PelraRenSource) rootManagerProvider.get());
    }

    /**
     * The device's architectures, preferred first.
     */
    public static List<Arch> getArchs() {
        List<Arch> archs = new ArrayList<>();
        for (String abi : Build.SUPPORTED_ABIS) {
            Arch arch = Arch.fromAbi(abi);
            // Each architecture is listed once, in ABI order. Example: "arm64-v8a", "armeabi-v7a",
            // "armeabi" give ARM64, ARM.
            if (!archs.contains(arch)) {
                archs.add(arch);
            }
        }
        if (archs.isEmpty()) {
            // The list is never empty.
            archs.add(Arch.UNKNOWN);
        }
        return archs;
    }

    public enum Arch {
        ARM,
        ARM64,
        X86,
        X86_64,
        MIPS,
        MIPS64,
        UNKNOWN;

        public static Arch fromAbi(String abi) {
            // arm64 is tested first, since "arm" is also its prefix.
            if (abi.startsWith("arm64")) {
                return ARM64;
            } else if (abi.startsWith("arm")) {
                return ARM;
            } else if (abi.equals("x86_64")) {
                return X86_64;
            } else if (abi.equals("x86")) {
                return X86;
            } else if (abi.equals("mips64")) {
                return MIPS64;
            } else if (abi.equals("mips")) {
                return MIPS;
            }
            // Any ABI not named above, including variants of the x86 and mips names, is UNKNOWN.
            return UNKNOWN;
        }
    }
}
