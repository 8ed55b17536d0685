/*
 * Keeps the owning ProcessTracker's process set and start counter current as processes start and
 * stop, logging each change under the tracker's tag. Both callbacks wait up to 500 ms for the
 * tracker's single-permit semaphore before touching the set, and release it after logging.
 */
package app.debug;

import app.shell.ShellRegistry;

import java.util.Set;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * Listens to process starts and stops and updates the tracked process set.
 */
public final class ProcessListener implements ShellRegistry.ProcessListener {
	public final ProcessTracker tracker;

	public ProcessListener(ProcessTracker tracker) {
		this.tracker = tracker;
	}

	@Override
	public final void onStart(Process process) {
		try {
			ProcessTracker processTracker = this.tracker;
			processTracker.lock.tryAcquire(500L, TimeUnit.MILLISECONDS);
			Set<Process> processes = processTracker.processes;
			if (process != null) {
				processes.add(process);
			}
			// Counts every start, including a null process, and is never decremented, so it is a
			// running total rather than the number of live processes.
			processTracker.total.incrementAndGet();
			Timber.Tree logBuilder = timber.log.Timber.tag(ProcessTracker.TAG);
			Object[] roomDbObjects = new Object[4];
			roomDbObjects[0] = process;
			roomDbObjects[1] = processes.size();
			roomDbObjects[2] = processTracker.total.get();
			roomDbObjects[3] = processes;
			// Arguments: the process, how many are tracked now, the start total, and the set
			// itself.
			logBuilder.d("Start %s, now %d (total: %d) processes: %s", roomDbObjects);
			processTracker.lock.release();
		} catch (Throwable thrown) {
			// onStart does not declare the InterruptedException of tryAcquire, so it is rethrown unchecked
			throw sneakyThrow(thrown);
		}
	}

	@Override
	public final void onStop(Process process) throws InterruptedException {
		ProcessTracker processTracker = this.tracker;
		processTracker.lock.tryAcquire(500L, TimeUnit.MILLISECONDS);
		Set<Process> processes = processTracker.processes;
		// Removing a process not in the set, or one the weak map already dropped, leaves the set
		// unchanged.
		if (process != null) {
			processes.remove(process);
		}
		Timber.Tree logBuilder = timber.log.Timber.tag(ProcessTracker.TAG);
		Object[] roomDbObjects = new Object[4];
		roomDbObjects[0] = process;
		roomDbObjects[1] = processes.size();
		roomDbObjects[2] = processTracker.total.get();
		roomDbObjects[3] = processes;
		logBuilder.d("Stop %s, now %d (total: %d) processes: %s", roomDbObjects);
		processTracker.lock.release();
	}

	/**
	 * Generics are erased, so the cast performs no check and the original Throwable, checked or
	 * not, is thrown without being declared.
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
