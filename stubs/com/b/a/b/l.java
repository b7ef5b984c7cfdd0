// Stand-in for the image loader's ImageLoaderEngine, under the name the app's code uses.
package com.b.a.b;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Runs the loads: d hands each task to c (images already on disk) or to the task executor (the
 * rest); e holds, by view id, the cache key each view waits for, so a reused view drops an older
 * load.
 */
public class l {
    final g_2 configuration;
    public final Executor d = Executors.newCachedThreadPool(new LoaderThreadFactory());
    public Executor c;
    Executor taskExecutor;
    public final Map<Integer, String> e = Collections.synchronizedMap(new HashMap<Integer, String>());
    private final Map<String, ReentrantLock> uriLocks = new WeakHashMap<String, ReentrantLock>();

    l(g_2 configuration) {
        this.configuration = configuration;
    }

    /**
     * Creates the executors that are missing or shut down.
     */
    public synchronized void a() {
        if (c == null || ((ExecutorService) c).isShutdown()) {
            c = Executors.newFixedThreadPool(3, new LoaderThreadFactory());
        }
        if (taskExecutor == null || ((ExecutorService) taskExecutor).isShutdown()) {
            taskExecutor = Executors.newFixedThreadPool(3, new LoaderThreadFactory());
        }
    }

    /**
     * Forgets what the view waits for, so a load under way does not show in it.
     */
    public void b(com.b.a.b.e.a_2 imageAware) {
        e.remove(imageAware.f());
    }

    /**
     * The cache key the view waits for, or null.
     */
    String loadingKeyFor(com.b.a.b.e.a_2 imageAware) {
        return e.get(imageAware.f());
    }

    /**
     * One lock per image URI, so one image is not read twice at once.
     */
    public ReentrantLock a(String uri) {
        synchronized (uriLocks) {
            ReentrantLock lock = uriLocks.get(uri);
            if (lock == null) {
                lock = new ReentrantLock();
                uriLocks.put(uri, lock);
            }
            return lock;
        }
    }

    /**
     * Background threads that do not keep the process alive.
     */
    private static final class LoaderThreadFactory implements ThreadFactory {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "image-loader");
            // Loader threads are daemons in this stub; the library's default thread factory makes
            // them non-daemon.
            thread.setDaemon(true);
            thread.setPriority(Thread.NORM_PRIORITY - 2);
            return thread;
        }
    }
}
