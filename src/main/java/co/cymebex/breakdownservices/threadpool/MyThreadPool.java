/*
 * A lazily created singleton that holds three daemon worker threads. submit queues a Runnable and
 * returns its Future, and any tasks beyond three wait in the pool's queue.
 */
package co.cymebex.breakdownservices.threadpool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

/**
 * 固定大小的后台线程池
 */
public class MyThreadPool {

    private static MyThreadPool instance;
    private ExecutorService executor;

    private MyThreadPool() {
        executor = Executors.newFixedThreadPool(3, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "MyThreadPool");
                // Daemon threads do not keep the JVM alive when it exits, and all three threads
                // share the name MyThreadPool.
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    public static synchronized MyThreadPool getInstance() {
        if (instance == null) {
            instance = new MyThreadPool();
        }
        return instance;
    }

    public Future<?> submit(Runnable task) {
        return executor.submit(task);
    }
}
