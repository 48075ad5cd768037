package com.norvania.dianjinweb.core;

public interface TaskStateListener {
	
	/**
	 * Task state change
	 * @param thread
	 * @param state
	 */
	public void onStateChanged(TaskThread thread, int state);
}
