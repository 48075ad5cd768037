/*
 * Reusable worker thread driven by a state field: 0 waiting, 1 running, 2 destroyed. start stores
 * a callback and its arguments and wakes the thread. run executes the callback, then calls
 * onFinish and reports code 10 to the listener. shutdown sets state 2 and wakes the thread, which
 * reports code 11 and exits its loop.
 */
package com.norvania.dianjinweb.core;

/**
 * Task thread
 * 
 */
public class TaskThread extends Thread {

	private int state;

	private TaskStateListener listener;

	private Object[] args;

	private Object result;

	private long lastTime;

	private TaskCallback callback;

	protected TaskThread(TaskStateListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		while (true) {
			if (state == 2) {
				// destroyed
				listener.onStateChanged(this, 11);
				return;
			}

			if (callback == null) {
				synchronized (this) {
					try {
						// waiting: start/shutdown may have come since the check above
						if (callback == null && state != 2) {
							state = 0;
							wait();
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			} else {
				Object result = null;
				try {
					result = callback.execute(args);
				} catch (Exception e) {
					DebugLog.error(this, "Thread error:" + e.getClass() + "=" + e.getMessage());
				} finally {
					// onFinish and the listener run even when execute throws, with a null result
					// in that case.
					callback.onFinish(result, this);
					this.lastTime = System.currentTimeMillis();
					// ready
					listener.onStateChanged(this, 10);
				}
			}
		}
	}

	public void notifyStart() {
		if (callback != null) {
			callback.onStart(getName());
		}
	}

	public void shutdown() {
		synchronized (this) {
			state = 2;
			notify();
		}
	}

	public void setResult(Object result) {
		this.result = result;
	}

	protected int getTaskState() {
		return state;
	}

	protected long getLastTime() {
		return lastTime;
	}

	public TaskCallback getCallback(){
		return this.callback;
	}
	protected void clearArgs() {
		this.args = null;
	}

	/**
	 * A null callback stores nothing runnable and does not wake the thread, so it stays waiting.
	 */
	protected synchronized void start(TaskCallback run, Object... args) {
		this.callback = run;
		this.args = args;
		if (run != null) {
			// running
			state = 1;
			notify();
		}
	}

}
