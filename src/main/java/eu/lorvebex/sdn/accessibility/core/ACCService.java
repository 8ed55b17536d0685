package eu.lorvebex.sdn.accessibility.core;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.concurrent.CountDownLatch;

import accessibility.ServiceState;
import accessibility.Task;
import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.accessibility.ui.ACControlView;
import logging.Logger2;

/**
 * The app's accessibility service: while a task runs it shows its control overlay and hands the
 * window events to the task's crawls, which click through other apps' screens (e.g. the system
 * settings' "Clear cache") on the user's behalf.
 */
public final class ACCService extends AccessibilityService {
    public static final String TAG = App.logTag("ACS", "Service");
    /**
     * The connected service, or null while it isn't running.
     */
    public static volatile ACCService instance;
    /**
     * The root of the last window an event came from, for when the active window has none.
     */
    public volatile AccessibilityNodeInfo fallbackRoot;
    public volatile ServiceState state;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public ACControlView controlView;

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        Logger2.tag(TAG).info("Service connected");
        // Set only once connected. Callers test it for null to learn whether the service runs.
        instance = this;
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        // getSource() gives null for events without a source node; fallbackRoot then keeps its
        // previous value.
        AccessibilityNodeInfo source = event.getSource();
        if (source != null) {
            AccessibilityNodeInfo root = source;
            while (root.getParent() != null) root = root.getParent();
            fallbackRoot = root;
        }
        // state is read once into a local, since execute may clear it from another thread between
        // the check and the use.
        ServiceState current = state;
        if (current != null) current.events.onNext(event);
    }

    @Override
    public void onInterrupt() {
        Logger2.tag(TAG).warn("Interrupted");
        ServiceState current = state;
        // An interruption from the system cancels the running task.
        if (current != null) current.cancel();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger2.tag(TAG).info("Service unbound");
        // Cleared only if still this object, so an old service going away doesn't wipe a newer
        // connected one.
        if (instance == this) instance = null;
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        if (instance == this) instance = null;
        super.onDestroy();
    }

    /**
     * Runs one task after the other (the caller's thread waits for its turn); the overlay shows
     * while it runs and its cancel box cancels it.
     */
    public synchronized Task.Result<?> execute(Task task) {
        Logger2.tag(TAG).info("Executing %s", task);
        ServiceState current = new ServiceState(this);
        // state is set before the overlay and the task start, so events and cancel reach this task
        // from the beginning.
        state = current;
        // runOnMain waits until the overlay is added or has failed before the task starts.
        runOnMain(() -> showOverlay(current));
        try {
            return task.execute(this);
        } finally {
            // The finally block clears state and hides the overlay even when the task throws; the
            // exception still reaches the caller.
            state = null;
            runOnMain(this::hideOverlay);
            Logger2.tag(TAG).info("Finished %s", task);
        }
    }

    /**
     * Shows what the running task does on the overlay (main thread).
     */
    public void showProgress(String primary, String secondary, int current, int max) {
        // Views are touched on the main thread only. Without an overlay (not shown, or failed to
        // show) the update is dropped.
        handler.post(() -> {
            ACControlView view = controlView;
            if (view == null) return;
            view.primary.setText(primary);
            view.secondary.setText(secondary);
            // max of 0 or less means unknown: an indeterminate bar and an empty counter. current
            // 3, max 10 shows "3/10".
            view.progressBar.setIndeterminate(max <= 0);
            view.progressBar.setMax(Math.max(max, 0));
            view.progressBar.setProgress(current);
            view.counter.setText(max > 0 ? current + "/" + max : "");
        });
    }

    private void showOverlay(ServiceState current) {
        // Only one overlay at a time; a call while one is shown does nothing.
        if (controlView != null) return;
        try {
            ACControlView view = new ACControlView(this);
            view.setWorking(true);
            // Cancels the state captured for this run, not whatever state later holds.
            view.setCancelListener(v -> current.cancel());
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                    PixelFormat.TRANSLUCENT);
            // Full-screen and translucent; FLAG_NOT_FOCUSABLE keeps key focus with the window
            // beneath.
            params.gravity = Gravity.BOTTOM;
            ((WindowManager) getSystemService(WINDOW_SERVICE)).addView(view, params);
            controlView = view;
        } catch (RuntimeException e) {
            // The task still runs without the overlay. controlView stays null, so showProgress
            // does nothing.
            Logger2.tag(TAG).warn("Can't show the control overlay: %s", e);
        }
    }

    private void hideOverlay() {
        ACControlView view = controlView;
        // Cleared before removal, so a failed removeView still leaves the field null and the next
        // run can add a new overlay.
        controlView = null;
        if (view == null) return;
        try {
            ((WindowManager) getSystemService(WINDOW_SERVICE)).removeView(view);
        } catch (RuntimeException e) {
            Logger2.tag(TAG).warn("Can't remove the control overlay: %s", e);
        }
    }

    private void runOnMain(Runnable runnable) {
        // Already on the main thread: runs inline, since posting and then waiting would block the
        // main thread on itself.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
            return;
        }
        CountDownLatch done = new CountDownLatch(1);
        handler.post(() -> {
            try {
                runnable.run();
            } finally {
                // Counted down in finally, so a throwing runnable doesn't leave the caller waiting
                // forever.
                done.countDown();
            }
        });
        try {
            done.await();
        } catch (InterruptedException e) {
            // On interrupt the wait ends and the flag is restored; the runnable may still run
            // later on the main thread.
            Thread.currentThread().interrupt();
        }
    }
}
