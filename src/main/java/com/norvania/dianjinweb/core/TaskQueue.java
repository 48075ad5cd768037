/*
 * Runs named background jobs through WorkerPool up to a concurrency limit and queues any overflow.
 * execute and delayed posts both go through executeWith, which either starts a TaskThread with a
 * QueuedTask as its listener or appends the task to pendingTasks. When a worker finishes,
 * QueuedTask.onFinish frees its slot, posts the result to the Handler and starts the next queued
 * task. doInBackground runs on the worker thread, while onProgress and onResult run on the
 * Handler's thread.
 */
package com.norvania.dianjinweb.core;

import android.os.Handler;
import android.os.Message;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentLinkedQueue;

public abstract class TaskQueue implements TaskRegistry {
    private final int stateWaiting = 1;
    private final int stateRunning = 2;
    /**
     * These are the threads counted against maxConcurrent.
     */
    private ConcurrentLinkedQueue<TaskThread> runningTasks;
    /**
     * FIFO backlog of tasks that arrived while the limit was reached; access is guarded by
     * waitingTag.
     */
    private LinkedList<QueuedTask> pendingTasks;
    /**
     * Delayed posts, guarded by postTag. A concurrent queue is used so that cancelDelayed can
     * remove entries while it iterates.
     */
    private ConcurrentLinkedQueue<DelayedTask> delayedTasks;
    private String waitingTag = "";
    private String postTag = "";
    private String runningTag = "";
    private boolean queueWhenFull = true;
    private int maxConcurrent;
    private Handler handler;


    public TaskQueue(int maxConcurrent) {
        this.maxConcurrent = maxConcurrent;
        // Built at run time, so each instance locks on its own String objects.
        this.waitingTag = hashCode() + "WAITING";
        this.postTag = hashCode() + "_POST";
        this.runningTag = hashCode() + "_RUNNING";
        // The no-argument Handler constructor binds to the calling thread's Looper, so the queue
        // has to be created on a thread that has one.
        this.handler = new TaskHandler();
        runningTasks = new ConcurrentLinkedQueue<TaskThread>();
        pendingTasks = new LinkedList<QueuedTask>();
        delayedTasks = new ConcurrentLinkedQueue<DelayedTask>();
    }

    public TaskQueue() {
        this(Integer.MAX_VALUE);
    }

    public synchronized void setMaxConcurrent(int maxConcurrent) {
        // The call is ignored unless the value is positive and nothing is running.
        if (maxConcurrent > 0 && runningTasks.size() == 0) {
            this.maxConcurrent = maxConcurrent;
        }
    }

    public synchronized boolean isActive(String taskName) {
        // A name counts as active if it is running, known to WorkerPool, waiting as a delayed
        // post, or queued.
        return findTask(taskName) != null || WorkerPool.getInstance().find(taskName) != null || findDelayed(taskName) != null || isPending(taskName);
    }

    /**
     * Returns false when no thread with this name is running, including when the task is only
     * queued or delayed.
     */
    public synchronized boolean deliverTo(String taskName, Object msg) {
        TaskThread task = findTask(taskName);
        if (task != null) {
            task.setResult(msg);
            return true;
        } else {
            return false;
        }
    }

    public boolean isPending(String taskName) {
        QueuedTask queuedTask;
        synchronized (waitingTag) {
            if (taskName != null) {
                Iterator<QueuedTask> it = pendingTasks.iterator();
                while (it.hasNext()) {
                    queuedTask = it.next();
                    if (queuedTask.getName() != null && queuedTask.getName().equals(taskName)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Runs on the worker thread with the params given to execute; the return value becomes the
     * result passed to onResult.
     */
    public abstract Object doInBackground(Object... params);

    public String execute(String taskName, boolean delayed, Object... params) {
        return executeWith(taskName, delayed, (DelayedTask) null, params);
    }

    public String execute(String taskName, Object... params) {
        return execute(taskName, true, params);
    }

    public String execute() {
        // With no name, executeWith names the task after its QueuedTask's hash code.
        return execute(null, true, new Object[0]);
    }

    private void addDelayed(DelayedTask task) {
        synchronized (postTag) {
            delayedTasks.add(task);
        }
    }

    private void removeDelayed(DelayedTask task) {
        synchronized (postTag) {
            // Also removing the Handler callback stops a post that is still waiting from running
            // after the task leaves the list.
            handler.removeCallbacks(task);
            delayedTasks.remove(task);
        }
    }

    private void cancelDelayed() {
        synchronized (postTag) {
            // task.cancel removes entries from delayedTasks during this loop. The weakly
            // consistent iterator allows that, and the nested postTag lock is reentrant.
            for (DelayedTask task : delayedTasks) {
                task.cancel();
            }
        }
    }

    private DelayedTask findDelayed(String taskName) {
        synchronized (postTag) {
            Iterator<DelayedTask> it = delayedTasks.iterator();
            while (it.hasNext()) {
                DelayedTask task = it.next();
                if (task.taskName.equals(taskName)) {
                    return task;
                }
            }
            return null;
        }
    }

    /**
     * When the post fires, the task goes through executeWith like an immediate start; after its
     * result arrives, retry decides whether it is posted again.
     */
    public void executeDelayed(int delay, String taskName, Object... params) {
        DelayedTask task = new DelayedTask(taskName, params);
        task.setDelay(delay);
        handler.postDelayed(task, delay);
        addDelayed(task);
    }

    public final void publishProgress(Object... params) {
        // Message type 1 makes TaskHandler pass params to onProgress on the Handler's thread, so
        // this can be called from doInBackground.
        Message msg = handler.obtainMessage();
        msg.what = 1;
        msg.obj = params;
        msg.sendToTarget();
    }

    /**
     * Queued entries are left in place; removeWaiting drops those.
     */
    public void cancel(String... taskNames) {
        synchronized (runningTag) {
            for (String taskName : taskNames) {
                TaskThread task = findTask(taskName);
                if (task != null) {
                    task.shutdown();
                }
                DelayedTask delayedTask = findDelayed(taskName);
                if (delayedTask != null) {
                    delayedTask.cancel();
                }
            }
        }
    }

    public void cancelAll() {
        synchronized (runningTag) {
            Iterator<TaskThread> iter = runningTasks.iterator();
            while (iter.hasNext()) {
                iter.next().shutdown();
            }
        }
        cancelDelayed();
    }

    public void removeWaiting(String taskName) {
        synchronized (waitingTag) {
            for (QueuedTask queuedTask : pendingTasks) {
                if (queuedTask.taskName.equals(taskName)) {
                    WorkerPool.getInstance().remove(queuedTask.getName());
                    // The loop breaks right after removal, because continuing a for-each over the
                    // modified LinkedList would throw ConcurrentModificationException.
                    pendingTasks.remove(queuedTask);
                    break;
                }
            }
        }
    }

    public void clearWaiting() {
        synchronized (waitingTag) {
            for (QueuedTask queuedTask : pendingTasks) {
                WorkerPool.getInstance().remove(queuedTask.getName());
            }
            pendingTasks.clear();
        }
    }

    /**
     * Called at the start of every executeWith, including starts from the backlog and from delayed
     * posts.
     */
    public void onStart() {
    }

    public void onCancel(String taskName) {
    }

    /**
     * Called both when WorkerPool returns no thread and when a task is queued because the limit is
     * reached.
     */
    public void onError(String taskName, Object... objs) {
    }

    /**
     * Called when a queued task is taken from the backlog, not when it completes.
     */
    public void onSuccess(String taskName, Object... params) {
    }

    public synchronized void onFinish(Object... params) {
    }

    public void onProgress(Object... params) {
    }

    public void onResult(Object result, String taskName) {
    }

    @Override
    public synchronized void addTask(TaskThread task) {
        runningTasks.add(task);
    }

    private String executeWith(String taskName, DelayedTask delayed, Object... params) {
        return executeWith(taskName, true, delayed, params);
    }

    private synchronized String executeWith(String taskName, boolean delayed, DelayedTask delayedTask, Object... params) {
        onStart();
        QueuedTask task = new QueuedTask();
        if (taskName == null) {
            taskName = String.valueOf(task.hashCode());
        }
        task.delayedTask = delayedTask;
        task.fromQueue = delayed;
        task.taskName = taskName;
        try {
            // Example: with maxConcurrent 2 and two tasks running, a third call is appended to
            // pendingTasks along with its params.
            if (runningTasks.size() < maxConcurrent) {
                TaskThread thread = null;
                if (!delayed) {
                    // With the flag false, a name that is already running or known to WorkerPool
                    // is neither started nor reported as an error.
                    if (findTask(taskName) == null && WorkerPool.getInstance().find(taskName) == null) {
                        thread = WorkerPool.getInstance().start(taskName, task, this, params);
                        if (thread != null) {
                            // findTask matches on the thread name, which lets cancel and deliverTo
                            // reach this thread.
                            thread.setName(taskName);
                            runningTasks.add(thread);
                        } else {
                            onError(taskName, params);
                        }
                    }
                } else {
                    thread = WorkerPool.getInstance().start(taskName, task, this, params);
                    if (thread != null) {
                        thread.setName(taskName);
                        runningTasks.add(thread);
                    } else {
                        onError(taskName, params);
                    }
                }
            } else {
                if (queueWhenFull) {
                    task.args = params;
                    synchronized (waitingTag) {
                        pendingTasks.add(task);
                    }
                }
                onError(taskName, params);
            }
        } catch (Exception e) {
            // The exception is only logged; the name is returned whether or not the task started.
            DebugLog.log(this, e);
        }

        return taskName;
    }

    private TaskThread findTask(String taskName) {
        synchronized (runningTasks) {
            Iterator<TaskThread> iter = runningTasks.iterator();
            while (iter.hasNext()) {
                TaskThread task = iter.next();
                if (task.getName() != null && task.getName().equals(taskName)) {
                    return task;
                }
            }
            return null;
        }

    }

    private String postDelayedTask(DelayedTask delayedTask) {
        // Reposts with the stored delay but does not add the task back to delayedTasks.
        handler.postDelayed(delayedTask, delayedTask.delayMillis);
        return delayedTask.taskName;
    }

    /**
     * Example: a task was queued while two of two slots were busy. When one of them finishes, its
     * thread has already left runningTasks, so executeWith finds a free slot, or the task is
     * reposted if it came from a delayed run.
     */
    private synchronized void onTaskFinished(QueuedTask task) {
        synchronized (waitingTag) {
            if (pendingTasks.size() > 0 && queueWhenFull) {
                QueuedTask queuedTask = pendingTasks.remove(0);
                if (queuedTask.delayedTask == null) {
                    executeWith(queuedTask.taskName, queuedTask.fromQueue, queuedTask.delayedTask, queuedTask.args);
                } else {
                    postDelayedTask(queuedTask.delayedTask);
                }
                onSuccess(queuedTask.taskName, queuedTask.args);
            }
            if (!queueWhenFull) {
                onFinish(task.getArgs());
            }
        }
    }

    /**
     * Acts both as the WorkerPool listener for a started task and as the backlog record holding
     * the name, args and delayed origin needed to start it later.
     */
    class QueuedTask extends EmptyTaskListener {
        private String taskName;
        private Object[] args;
        private Object result;
        private DelayedTask delayedTask;
        private boolean fromQueue;
        private boolean alive = true;

        private QueuedTask() {
        }

        public boolean isAlive() {
            return alive;
        }

        public Object getResult() {
            return result;
        }

        public String getName() {
            return taskName;
        }

        public Object[] getArgs() {
            return args;
        }

        @Override
        public Object execute(Object... params) {
            return TaskQueue.this.doInBackground(params);
        }

        public void onCancelled(String result) {
            TaskQueue.this.onCancel(result);
        }

        @Override
        public void onFinish(Object result, TaskThread thread) {
            this.result = result;
            synchronized (runningTag) {
                // The slot is freed before onTaskFinished runs, so the next queued task passes the
                // concurrency check.
                runningTasks.remove(thread);
            }

            // The result goes to the Handler's thread, and the backlog then advances on the thread
            // calling onFinish.
            Message msg = handler.obtainMessage();
            msg.what = 2;
            msg.obj = this;
            msg.sendToTarget();

            TaskQueue.this.onTaskFinished(this);
        }
    }

    class DelayedTask implements Runnable {
        private String taskName;
        private int attempts;
        private Object[] args;
        private int delayMillis;
        private int maxAttempts;
        private boolean paused;
        private boolean cancelled;

        public DelayedTask(String taskName, Object... args) {
            this.taskName = taskName;
            this.args = args;
        }

        public void setDelay(int delayMillis) {
            this.delayMillis = delayMillis;
        }

        public void cancel() {
            // Setting cancelled makes any later retry call do nothing, even if a result still
            // arrives.
            cancelled = true;
            TaskQueue.this.removeDelayed(this);
        }

        @Override
        public void run() {
            executeWith(taskName, this, args);
        }

        /**
         * With maxAttempts at its default of 0, the first call raises attempts to 1 and removes
         * the task instead of reposting it.
         */
        public void retry() {
            if (!paused && !cancelled) {
                attempts++;
                if (attempts < maxAttempts) {
                    handler.postDelayed(this, delayMillis);
                } else {
                    TaskQueue.this.removeDelayed(this);
                }

            }
        }
    }

    class TaskHandler extends Handler {
        private TaskHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 1) {
                TaskQueue.this.onProgress((Object[]) msg.obj);
            } else if (msg.what == 2) {
                QueuedTask queuedTask = (QueuedTask) msg.obj;
                if (queuedTask.isAlive()) {
                    TaskQueue.this.onResult(queuedTask.getResult(), queuedTask.getName());
                }
                // A task that was started by a delayed post gets its retry check only after its
                // result has been handled.
                if (queuedTask.delayedTask != null) {
                    queuedTask.delayedTask.retry();
                }
            }
        }
    }
}
