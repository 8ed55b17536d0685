/*
 * Holds the state ProcessListener updates: a weak set of live processes, a running start count and
 * a one-permit semaphore. It also subscribes to the DebugSettings2 options stream. Values move to
 * the io scheduler, pass through three DebugModeSubscriber instances acting as filter, per-item
 * step and final consumer, and are throttled so that at most one reaches the consumer per second.
 */
package app.debug;

import eu.lorvebex.sdn.App;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Tracks running processes and subscribes on DebugOptions changes.
 */
public final class ProcessTracker implements DebugModule {
	public static final String TAG = App.logTag("Debug", "RXSDebug");
	public final AtomicLong total;
	public final Set<Process> processes;
	public final Semaphore lock;
	public final ProcessListener listener;
	public DebugOptions options;

	public ProcessTracker() {
		DebugSettings2 debugSettings = DebugSettings2.INSTANCE;
		this.total = new AtomicLong();
		// Weak keys let a process that is no longer referenced elsewhere drop out of the set
		// without onStop.
		Set<Process> mutableSet = Collections.newSetFromMap(new WeakHashMap<>());
		checks.Preconditions.checkNotNullExpressionValue("newSetFromMap(WeakHashMap())", mutableSet);
		this.processes = mutableSet;
		this.lock = new Semaphore(1);
		this.listener = new ProcessListener(this);
		this.options = new DebugOptions(null, 5, false);

		Observable sub = DebugSettings2.options.stream.observeOn(Schedulers.io());
		DebugModeSubscriber subscriber = new DebugModeSubscriber(this, 0);
		Observable mappedStream = sub.filter(
				subscriber);
		DebugModeSubscriber subscriber_2 = new DebugModeSubscriber(this, 1);
		Observable ioProp = mappedStream.doOnNext(
				subscriber_2);
		// The returned Disposable is not kept, so the subscription lasts as long as the stream; an
		// error goes to RxJavaPlugins' global handler.
		ioProp.throttleFirst(1L, TimeUnit.SECONDS).subscribe(new DebugModeSubscriber(this, 2), Functions.ON_ERROR_MISSING,
				Functions.EMPTY_ACTION);
	}
}
