// Stand-in for the emulator: runs delayed tasks on a small scheduled executor.
package com.eu.habbo.threading;

import com.eu.habbo.Emulator;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ThreadPooling {
    private final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(2);

    /**
     * Runs the task after the delay, one at a time with the console actions.
     */
    public void run(Runnable task, long delay) {
        this.scheduler.schedule(() -> {
            synchronized (Emulator.class) {
                try {
                    task.run();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, delay, TimeUnit.MILLISECONDS);
    }

    public void shutdown() throws InterruptedException {
        this.scheduler.shutdown();
        this.scheduler.awaitTermination(1, TimeUnit.HOURS);
    }
}
