/*
 * Runs tasks one at a time on a single background thread that can be paused and resumed without
 * losing queued work. pause shuts the executor down and moves tasks that had not started into
 * taskBuffer, and while paused addTask appends there too. resume starts a fresh executor and
 * submits the buffer in order. pause, resume, shutDown and addTask all lock on the instance, so
 * callers on different threads see one consistent executor.
 */
package com.belvitor.game.llpoker;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadPool {
    private ExecutorService executor = null;
    private List<Runnable> taskBuffer = null;

    public ThreadPool() {
        executor = Executors.newSingleThreadExecutor();
        taskBuffer = new LinkedList<Runnable>();
    }

    public void pause() {
        synchronized (this) {
            if (null != executor) {
                // shutdownNow interrupts the running task; only tasks still waiting are returned
                // for replay.
                List<Runnable> taskList = executor.shutdownNow();
                for (Iterator<Runnable> it = taskList.iterator(); it.hasNext();) {
                    taskBuffer.add(it.next());
                    it.remove();
                }
                executor = null;
            }
        }
    }

    public void resume() {
        synchronized (this) {
            if (null == executor) {
                executor = Executors.newSingleThreadExecutor();
                for (Iterator<Runnable> it = taskBuffer.iterator(); it.hasNext();) {
                    executor.execute(it.next());
                    it.remove();
                }
            }
        }
    }

    public void shutDown() {
        synchronized (this) {
            if (null != executor) {
                executor.shutdownNow();
            }
        }
    }

    public void addTask(Runnable task) {
        synchronized (this) {
            if (null == executor) {
                taskBuffer.add(task);
            } else {
                executor.execute(task);
            }
        }
    }
}
