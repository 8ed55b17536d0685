/*
 * Pauses, resumes, force-stops and kills app processes, either with shell commands built from
 * KillApplet or, without root, through ActivityManager. A ProcessRepository built from the same
 * dependencies finds the running process of a package; killPackage looks it up, kills each pid or
 * falls back to killUnrooted, then looks again to judge success. Every shell command runs through
 * the shell source's execution context, and failures show up only in the log or in a boolean
 * result.
 */
package app.process

import android.app.ActivityManager
import android.content.Context
import eu.lorvebex.sdn.App
import eu.lorvebex.sdn.tools.binaries.pelraren.applets.KillApplet
import app.rx.callbacks.Shell
import app.dispatch.CallbackDispatcher
import app.root.RootContext
import app.shell4.ShellPath
import app.shell4.ShellSource
import logging.Logger2
import util.StringUtils
import app.core.SdkVersions
import app.apps.AppRepository
import app.pelraren.PelraRen

class ProcessKiller @Throws(java.io.IOException::class) constructor(
    private val context: Context,
    private val rootContext: RootContext,
    appRepository: AppRepository,
    pelraRen: PelraRen,
    private val shellSource: ShellSource,
) {
    companion object {
        val TAG: String = App.logTag("ProcessHelper")
    }

    /**
     * Source of the KillApplet that builds every kill, stop and continue command here.
     */
    private val boxSource = pelraRen
    /**
     * killPackage uses this repository both before and after killing to decide the result.
     */
    @JvmField val processes = ProcessRepository(
        context,
        rootContext,
        appRepository,
        pelraRen,
        shellSource,
    )

    /**
     * Builds one continue command per process entry and runs them all in one shell call; a
     * non-zero exit code is only logged, so the caller gets no sign of failure.
     */
    fun sendSigCont(selfProcess: ProcessInfo) {
        Logger2.tag(TAG).debug("Trying to SIGCONT: %s", selfProcess)

        val commands = mutableListOf<String>()
        for (entry in selfProcess.processEntries) {
            commands.add(boxSource.getApplet(KillApplet::class.java, boxSource.appletConfig).continueProcess(entry.pid))
        }
        val output = Shell.runAll(commands).execute(shellSource.executionContext)
        val logger = Logger2.tag(TAG)
        if (output.exitCode != 0) {
            logger.warn(
                "SIGCONT unsuccessful (exitcode=%s, errors=%s, process=%s)",
                output.exitCode, StringUtils.join(output.errors()), selfProcess
            )
        } else {
            logger.debug("SIGCONT successful (exitcode=%s, process=%s)", output.exitCode, selfProcess)
        }
    }

    /**
     * On API 21 and up the command is wrapped for su by the root component, below that it runs
     * unwrapped; the package name is escaped either way. Returns false only when the exit code is
     * non-zero.
     */
    fun forceStop(packageName: String): Boolean {
        Logger2.tag(TAG).debug("Force stopping: %s", packageName)

        var success = true

        val shellResult: Shell.ShellResult =
            run {
                if (SdkVersions.isAtLeastApi21()) {
                    val rootAdapter = rootContext.component
                    Shell.run(
                        rootAdapter.wrapForSu(
                            ShellPath.prefix() + " am force-stop " + ShellPath.escape(
                                packageName
                            )
                        )
                    )
                } else {
                    Shell.run(
                        ShellPath.prefix() + " am force-stop " + ShellPath.escape(
                            packageName
                        )
                    )
                }
            }
        val output = shellResult.execute(shellSource.executionContext)
        if (output.exitCode != 0) {
            Logger2.tag(TAG).warn(
                "Force stop failed: %s, errors: %s",
                output.exitCode,
                StringUtils.join(output.errors())
            )
            success = false
        } else {
            Logger2.tag(TAG).debug("Force stop successful: %s", packageName)
        }
        return success
    }

    /**
     * Null pointer, illegal state and security exceptions from killBackgroundProcesses are caught
     * and logged, so those three never reach the caller; any other exception still does.
     */
    fun killUnrooted(processName: String) {
        Logger2.tag(TAG).debug("Killing without root: %s", processName)
        val mActivityManager =
            context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        try {
            mActivityManager.killBackgroundProcesses(processName)
        } catch (e: NullPointerException) {
            Logger2.tag(TAG).error(e, "Crash during killBackgroundProcesses, issue #748?")
        } catch (e: IllegalStateException) {
            Logger2.tag(TAG).error(e, "Crash during killBackgroundProcesses, issue #2311?")
        } catch (e: SecurityException) {
            Logger2.tag(TAG).warn(e, "MIUI12 ignores manifest permission, issue #3668?")
        }
    }

    /**
     * Mirrors sendSigCont with stop commands: one per process entry, one shell call, failures only
     * logged.
     */
    fun sendSigStop(selfProcess: ProcessInfo) {
        Logger2.tag(TAG).debug("Trying to SIGSTOP: %s", selfProcess)

        val commands = mutableListOf<String>()
        for (entry in selfProcess.processEntries) {
            commands.add(boxSource.getApplet(KillApplet::class.java, boxSource.appletConfig).stopProcess(entry.pid))
        }
        val output = Shell.runAll(commands).execute(shellSource.executionContext)
        val logger = Logger2.tag(TAG)
        if (output.exitCode != 0) {
            logger.warn(
                "SIGSTOP unsuccessful (exitcode=%s, errors=%s, process=%s)",
                output.exitCode, StringUtils.join(output.errors()), selfProcess
            )
        } else {
            logger.debug("SIGSTOP successful (exitcode=%s, process=%s)", output.exitCode, selfProcess)
        }
    }

    /**
     * Returns true at once when no process is found. The root path needs both the root context and
     * the shell source to report root; each pid is killed on its own and a failed kill is only
     * logged, so success is decided by the second lookup, true only when no process is left for
     * the package.
     */
    fun killPackage(packageName: String): Boolean {
        val process = processes.find(packageName)
        if (process == null) {
            Logger2.tag(TAG).debug("%s had no running process", packageName)
            return true
        }
        if (rootContext.isRooted && shellSource.isRooted) {
            Logger2.tag(TAG).debug("Killing WITH root: %s", process.packageName)
            for (entry in process.processEntries) {
                val pid = entry.pid
                val command = boxSource.getApplet(KillApplet::class.java, boxSource.appletConfig).killProcess(pid)

                val output = Shell.run(command).execute(shellSource.executionContext)
                if (output.exitCode != 0) {
                    Logger2.tag(TAG).warn("kill failed, exitcode: %s", output.exitCode)
                }
            }
        } else {
            killUnrooted(process.packageName)
        }
        // check if killed
        val remaining = processes.find(process.packageName)
        val result = remaining == null
        Logger2.tag(TAG).debug("kill(success=%b, process=%s)", result, process)
        return result
    }
}
