/*
 * Creates PriorityThread instances named prefix-N, with N counting up from 0 for each factory.
 * Each thread reads this factory's priority when it starts running.
 */
package com.alnevex.nutil.thread;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class PriorityThreadFactory implements ThreadFactory {
    
    private final String threadPrefix;
    
    final int priority;
    
    private final AtomicInteger threadCount = new AtomicInteger();

    public PriorityThreadFactory(String threadPrefix, int priority) {        
        this.threadPrefix = threadPrefix;
        this.priority = priority;
    }

    @Override
    public Thread newThread(Runnable r) {
        // getAndIncrement keeps names unique across concurrent callers, for example prefix-0 and
        // then prefix-1.
        return new PriorityThread(this, r, threadPrefix + "-" + threadCount.getAndIncrement());
    }
}
