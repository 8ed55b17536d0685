/*
 * Probes the device's mount binary to learn which shell scopes it works in, then wraps it as an
 * applet that parses mount listings and builds remount commands. The Factory first runs plain
 * `mount` in the user session and, from the first output line that a known format recognises,
 * picks the line parser. With a root session it then tries a read-only remount as the root test.
 * The results combine into a USER, ROOT or ALL scope. The Instance carries that scope and the
 * chosen OutputType.
 */
package eu.lorvebex.sdn.tools.binaries.pelraren.applets

import app.core.SdkVersions
import app.di.SDMEnvironment
import app.rx.callbacks.Shell
import app.rx.callbacks.ShellSession
import app.pelraren.PelraRen
import core.task.PathUtils
import eu.lorvebex.sdn.tools.binaries.core.AppletEnvironment
import eu.lorvebex.sdn.tools.binaries.core.ExecutableApplet
import eu.lorvebex.sdn.tools.storage.FileSystemType
import eu.lorvebex.sdn.tools.storage.Mountpoint
import app.shell4.ShellPath
import logging.Logger2
import applet.Applet
import applet.AppletScope
import factory.AppletFactory
import java.util.Arrays
import java.util.Locale
import java.util.regex.Matcher
import java.util.regex.Pattern

interface MountApplet : Applet {

    /**
     * Returns null when the line does not fit the output format chosen while probing.
     */
    fun parseLine(line: String): Mountpoint?

    fun buildCommand(mountpoint: Mountpoint, options: LinkedHashSet<MountOption>): String

    enum class MountOption(val value: String) {
        READWRITE("rw"),
        READONLY("ro"),
        REMOUNT("remount"),
        ;

        /**
         * Returns the raw option token, so an option prints the same way it is passed to mount.
         */
        override fun toString(): String {
            return value
        }
    }

    class Factory(environment: SDMEnvironment) : AppletFactory<PelraRen>(environment) {

        override fun create(
            environment: AppletEnvironment,
            userSession: ShellSession.SessionHandle,
            rootSession: ShellSession.SessionHandle?,
        ): Applet? {
            val callPath = environment.path("mount")
            var compat: AppletScope? = null
            // Stays DefaultVariant when the user probe fails or no output line matches a known
            // format, so a root-only instance always parses with DefaultVariant.
            var ot: OutputType = OutputType.DefaultVariant()
            var userOK = true

            // Runs mount with no arguments. A nonzero exit, an "no /etc/mtab" error or empty
            // output each mark the user probe as failed.
            Shell.builder(callPath).execute(userSession).let { userTest ->
                if (userTest.exitCode != 0) userOK = false
                if (userTest.errors().any { it.contains("no /etc/mtab") }) {
                    Logger2.forTag(TAG).warn("no /etc/mtab error")
                    userOK = false
                } else if (userTest.output.isEmpty()) {
                    Logger2.forTag(TAG).warn("Output was OK, but empty (Samsung S22? #5387)!")
                    userOK = false
                }
                if (userOK) {
                    compat = AppletScope.USER
                    // Checks lines lazily and stops at the first line that some parser matches.
                    // Parsers are tried in list order, so DefaultVariant wins when both patterns
                    // fit.
                    userTest.output.asSequence()
                        .mapNotNull { line -> parsers.firstOrNull { it.pattern.matcher(line).matches() } }
                        .firstOrNull()
                        ?.let { ot = it }
                }
            }

            if (rootSession != null) {
                var rootOK = true
                // Below API 29 the root test remounts /system read-only. API 29 and above use '/'
                // instead.
                if (!SdkVersions.isAtLeastApi29()) {
                    Shell.builder("$callPath -o ro,remount '/system'").execute(rootSession).let { rootTest ->
                        if (rootTest.exitCode != 0) rootOK = false
                        var systemIssueDetected = false
                        // An mtab error ends the scan at once. A line matching systemIssuePattern
                        // only sets the flag and scanning continues. A nonzero exit leaves rootOK
                        // false unless a later fallback succeeds.
                        for (e: String in rootTest.errors()) {
                            if (e.contains("no /etc/mtab")) {
                                rootOK = false
                                break
                            } else if (systemIssuePattern.matcher(e).matches()) {
                                Logger2.forTag(TAG).i("/system issue detected, trying alternative tests.")
                                rootOK = false
                                systemIssueDetected = true
                            }
                        }

                        // /system issues
                        if (SdkVersions.isAtLeastApi23() && systemIssueDetected) {
                            // Only a system-root image gets the /system_root test, with '/' as the
                            // second choice.
                            val flag = Shell.builder("getprop ro.build.system_root_image").execute(rootSession).output
                            if (flag.contains("true")) {
                                Shell.builder("$callPath -o ro,remount '/system_root'").execute(rootSession).let { systemRootMountTest ->
                                    if (systemRootMountTest.exitCode == 0) {
                                        rootOK = true
                                    } else {
                                        Shell.builder("$callPath -o ro,remount '/'").execute(rootSession).let { rootMountTest ->
                                            if (rootMountTest.exitCode == 0) rootOK = true
                                        }
                                    }
                                }
                            }
                        }

                        // Last attempt: remount '/' if the /system checks did not succeed
                        if (!rootOK && SdkVersions.isAtLeastApi23() && systemIssueDetected && SdkVersions.supportsRootRemount()) {
                            // Runs only when the earlier fallbacks did not set rootOK and
                            // SdkVersions.supportsRootRemount allows it. A success here still
                            // upgrades the scope.
                            Shell.builder("$callPath -o ro,remount '/'").execute(rootSession).let { rootMountTest ->
                                if (rootMountTest.exitCode == 0) rootOK = true
                            }
                        }
                    }
                } else {
                    Shell.builder("$callPath -o ro,remount '/'").execute(rootSession).let { rootTest ->
                        if (rootTest.exitCode != 0) rootOK = false
                    }
                }
                if (rootOK) {
                    // A passing user probe and a passing root test give ALL. A root test alone
                    // gives ROOT.
                    compat = if (compat === AppletScope.USER) AppletScope.ALL else AppletScope.ROOT
                }
            }
            // Returns null when neither probe passed, so no mount applet is offered.
            return compat?.let { Instance(environment, it, ot) }
        }

        class Instance(environment: AppletEnvironment, compatibility: AppletScope, private val parser: OutputType) :
            ExecutableApplet(environment, "mount", compatibility), MountApplet {

            override fun parseLine(line: String): Mountpoint? {
                return parser.parseLine(line)
            }

            /**
             * Options keep the caller's insertion order from the LinkedHashSet. For example,
             * {READONLY, REMOUNT} on /system gives "<binaryPath> -o ro,remount " followed by the
             * escaped path. An empty set leaves two spaces before the path.
             */
            override fun buildCommand(mountpoint: Mountpoint, options: LinkedHashSet<MountOption>): String {
                val optionsString = StringBuilder()
                if (!options.isEmpty()) {
                    optionsString.append("-o ")
                    val it = options.iterator()
                    while (it.hasNext()) {
                        optionsString.append(it.next().value)
                        if (it.hasNext()) optionsString.append(",")
                    }
                }
                return binaryPath() + " " + optionsString + " " + ShellPath.escape(mountpoint.path)
            }

            /**
             * Includes the chosen parser, so logs show which output format was detected.
             */
            override fun toString(): String {
                return String.format(
                    Locale.US,
                    "Applet(call=%s, version=%s, type=%s, compat=%s, outputType=%s)",
                    this.call(), environment.version, environment.type, compatibility, parser
                )
            }
        }

        override fun toString(): String {
            return "Mount:Factory"
        }

        companion object {
            private val TAG: String = PelraRen.TAG + "Mount:Factory"
            /**
             * Matches an error line ending in "/system" (set off by non-word characters), then
             * whitespace, then "not in /proc/mounts", allowing any text before it.
             */
            private val systemIssuePattern: Pattern = Pattern.compile("^(?:.*?\\W/system\\W\\s+not\\s+in\\s+/proc/mounts)\$")
            private val parsers = listOf<OutputType>(
                OutputType.DefaultVariant(),
                OutputType.AltVariant()
            )
        }
    }

    /**
     * Each variant pairs a whole-line pattern, used both to detect the format and to split a line,
     * with the parser that applies it.
     */
    sealed class OutputType {

        abstract val pattern: Pattern

        abstract fun parseLine(line: String): Mountpoint?

        internal class DefaultVariant : OutputType() {
            // Fits lines shaped like "device on path type fs (options)", with an optional trailing
            // space. Greedy groups backtrack, so the split uses the last " on " and " type " that
            // still let the line match.
            override val pattern: Pattern = Pattern.compile(
                "^([\\W\\w]+)(?:\\son\\s)([\\W\\w]+)(?:\\stype\\s)([\\W\\w]+)(?:\\s)(?:[(])([\\W\\w]+)(?:[)])(?:\\s?)\$"
            )

            override fun parseLine(line: String): Mountpoint? {
                val matcher: Matcher = pattern.matcher(line)
                if (!matcher.matches()) return null
                val device = matcher.group(1)
                val mountedAt = PathUtils.parse(matcher.group(2))
                val fileSystem = fromName(matcher.group(3))
                // Splits the option list on commas and drops trailing empty pieces. For example,
                // "rw,relatime," gives [rw, relatime].
                val optionsSplit = matcher.group(4).split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

                return Mountpoint(mountedAt).apply {
                    blockDevice = device
                    fileSystemType = fileSystem
                    options.addAll(Arrays.asList(*optionsSplit))
                }
            }

            override fun toString(): String {
                return "OutputType.DefaultVariant()"
            }
        }

        internal class AltVariant : OutputType() {
            /**
             * Fits lines such as "/dev/block/sda1 /data ext4 rw,seclabel 0 0": device, path,
             * filesystem and options, then two numbers. Lazy groups split at the earliest
             * whitespace runs that still let the line match.
             */
            override val pattern: Pattern = Pattern.compile(
                "^([\\W\\w]+?)(?:\\s+)([\\W\\w]+?)(?:\\s+)(\\b[\\W\\w]+?\\b)(?:\\s)([\\W\\w]+?)(?:\\s\\d+\\s\\d+)\$"
            )

            override fun parseLine(line: String): Mountpoint? {
                val matcher: Matcher = pattern.matcher(line)
                if (!matcher.matches()) return null
                val device = matcher.group(1)
                val mountedAt = PathUtils.parse(matcher.group(2))
                val fileSystem = fromName(matcher.group(3))
                val optionsSplit = matcher.group(4).split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

                return Mountpoint(mountedAt).apply {
                    blockDevice = device
                    fileSystemType = fileSystem
                    options.addAll(Arrays.asList(*optionsSplit))
                }
            }

            override fun toString(): String {
                return "OutputType.AltVariant()"
            }
        }

        companion object {
            /**
             * Compares the name exactly and case-sensitively with each FileSystemType value. Any
             * name without a match maps to UNKNOWN rather than failing.
             */
            fun fromName(raw: String): FileSystemType {
                return FileSystemType.values().firstOrNull { raw == it.value } ?: FileSystemType.UNKNOWN
            }
        }
    }
}
