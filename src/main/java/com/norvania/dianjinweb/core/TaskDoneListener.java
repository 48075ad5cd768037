package com.norvania.dianjinweb.core;

public interface TaskDoneListener {

	/**
	 * @param thread
	 *            the task thread
	 */
	public void onCompleted(TaskThread thread);

}
