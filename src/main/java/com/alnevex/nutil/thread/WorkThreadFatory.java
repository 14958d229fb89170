/*
 * Holds a shared thread pool whose workers run at foreground priority, and hands submitted tasks
 * to it.
 */
package com.alnevex.nutil.thread;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class WorkThreadFatory {
    private int corePoolSize = 4;// 核心线程数
    private int maximumPoolSize = 16;// 线程池最大线程数
    private int keepAliveSeconds = 4;// 线程在空闲的情况下，所保留的时间
    private Executor executor = null;

    private static WorkThreadFatory instance;

    /**
     * Creates one instance on the first call and returns that same instance on later calls.
     */
    public static WorkThreadFatory getInstance() {
        if (instance == null) {
            instance = new WorkThreadFatory();
        }
        return instance;
    }

    public WorkThreadFatory() {
        PriorityThreadFactory threadFactory = new PriorityThreadFactory("GCI-thread-pool", android.os.Process.THREAD_PRIORITY_FOREGROUND);
        LinkedBlockingDeque<Runnable> queue = new LinkedBlockingDeque<Runnable>();
        // The deque is unbounded, so the pool does not grow past corePoolSize. Once 4 threads
        // exist, further tasks wait in the queue and maximumPoolSize is never reached.
        executor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveSeconds, TimeUnit.SECONDS, queue, threadFactory);
    }

    public void submit(final Runnable runnable) {
        executor.execute(runnable);
    }
}
