package com.norvania.dianjinweb.core;

public interface TaskCallback {

	/**
	 * Before the implementation of a task
	 * 
	 * @param threadName
	 *            Task name
	 */
	public void onStart(String threadName);

	/**
	 * The primary method of running the task
	 * 
	 * @param params
	 */
	public Object execute(Object... params);

	/**
	 * When the implementation of a task
	 * 
	 * @param result
	 *            Results
	 * @param thread
	 *            Thread
	 */
	public void onFinish(Object result, TaskThread thread);

}
