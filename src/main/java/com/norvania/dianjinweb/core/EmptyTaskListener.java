package com.norvania.dianjinweb.core;

/**
 * A TaskCallback with empty start and finish hooks; subclasses only supply
 * the work itself.
 */
public abstract class EmptyTaskListener implements TaskCallback {

	@Override
	public void onStart(String threadName) {

	}

	@Override
	public void onFinish(Object result, TaskThread thread) {

	}
}
