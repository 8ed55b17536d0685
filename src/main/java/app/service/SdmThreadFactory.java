/*
 * Thread factory that wraps each runnable in an ExecuteTaskRunnable bound to this factory and
 * names the thread after the current size of the tasks map.
 */
package app.service;

import eu.lorvebex.sdn.App;
import runnables.ExecuteTaskRunnable;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadFactory;

public final class SdmThreadFactory implements ThreadFactory {
    public static final String TAG = App.logTag("SDMThreadFactory");
    public boolean daemon = false;
    public final ConcurrentHashMap tasks = new ConcurrentHashMap();

    @Override
    public final Thread newThread(Runnable r) {
        Thread thread = new Thread(new ExecuteTaskRunnable(3, this, r));
        // The name uses the map's size at creation time. For example, with two entries the name is
        // "SDM:Thread:2", and threads made while the size stays the same share a name.
        thread.setName("SDM:Thread:" + tasks.size());
        return thread;
    }


}
