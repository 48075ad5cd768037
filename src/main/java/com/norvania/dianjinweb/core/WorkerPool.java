package com.norvania.dianjinweb.core;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 任务线程池：复用空闲的TaskThread；运行中的线程达到上限时任务排队，
 * 有线程空闲时启动排队任务，并交回其所属的TaskRegistry
 */
public class WorkerPool implements TaskStateListener {

	private static final int maxThreads = 10;

	private static WorkerPool instance;

	private final List<TaskThread> busyThreads = new ArrayList<TaskThread>();

	private final List<TaskThread> idleThreads = new ArrayList<TaskThread>();

	private final LinkedList<Job> waitingJobs = new LinkedList<Job>();

	public static synchronized WorkerPool getInstance() {
		if (instance == null) {
			instance = new WorkerPool();
		}
		return instance;
	}

	/**
	 * 启动任务
	 * 
	 * @return 运行任务的线程；线程已满、任务排队时返回null
	 */
	public synchronized TaskThread start(String name, TaskCallback callback, TaskRegistry registry, Object... params) {
		if (busyThreads.size() >= maxThreads) {
			waitingJobs.add(new Job(name, callback, registry, params));
			return null;
		}
		TaskThread thread = null;
		for (TaskThread idle : idleThreads) {
			// 只复用已进入等待的线程
			if (idle.getTaskState() == 0) {
				thread = idle;
				break;
			}
		}
		if (thread != null) {
			idleThreads.remove(thread);
		} else {
			thread = new TaskThread(this);
		}
		run(thread, name, callback, params);
		return thread;
	}

	/**
	 * 查找运行中或排队中的任务
	 */
	public synchronized Object find(String name) {
		for (TaskThread thread : busyThreads) {
			if (name != null && name.equals(thread.getName())) {
				return thread;
			}
		}
		for (Job job : waitingJobs) {
			if (name != null && name.equals(job.name)) {
				return job;
			}
		}
		return null;
	}

	/**
	 * 移除排队中的任务
	 */
	public synchronized void remove(String name) {
		Iterator<Job> it = waitingJobs.iterator();
		while (it.hasNext()) {
			if (it.next().name.equals(name)) {
				it.remove();
			}
		}
	}

	@Override
	public void onStateChanged(TaskThread thread, int state) {
		Job job = null;
		synchronized (this) {
			busyThreads.remove(thread);
			if (state == 11) {
				// destroyed
				idleThreads.remove(thread);
				return;
			}
			// ready: 启动排队的任务，否则进入空闲
			job = waitingJobs.poll();
			if (job != null) {
				run(thread, job.name, job.callback, job.params);
			} else {
				thread.start(null);
				idleThreads.add(thread);
			}
		}
		if (job != null) {
			job.registry.addTask(thread);
		}
	}

	private void run(TaskThread thread, String name, TaskCallback callback, Object... params) {
		thread.setName(name);
		busyThreads.add(thread);
		thread.start(callback, params);
		if (thread.getState() == Thread.State.NEW) {
			thread.setDaemon(true);
			thread.start();
		}
	}

	private static class Job {
		final String name;
		final TaskCallback callback;
		final TaskRegistry registry;
		final Object[] params;

		Job(String name, TaskCallback callback, TaskRegistry registry, Object[] params) {
			this.name = name;
			this.callback = callback;
			this.registry = registry;
			this.params = params;
		}
	}
}
