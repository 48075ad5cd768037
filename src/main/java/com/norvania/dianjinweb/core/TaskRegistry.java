package com.norvania.dianjinweb.core;

/**
 * 接收线程池稍后启动的任务线程（池满排队的任务开始运行时回调）
 */
public interface TaskRegistry {

	public void addTask(TaskThread task);
}
