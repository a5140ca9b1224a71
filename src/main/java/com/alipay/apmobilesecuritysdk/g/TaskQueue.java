package com.alipay.apmobilesecuritysdk.g;

import java.util.LinkedList;

/**
 * A serial task queue: the tasks run one after another, in the order they were added, on a
 * drainer thread that runs while the queue has tasks.
 */
public final class TaskQueue {
	final LinkedList<Runnable> taskQueue = new LinkedList<Runnable>();
	private boolean bDraining = false;

	public final synchronized void addTask(Runnable task) {
		taskQueue.add(task);
		if (!bDraining)
			startDrainer();
	}

	private void startDrainer() {
		// Set under the queue's lock before the thread starts, so a second addTask never starts a
		// second drainer.
		bDraining = true;
		new Thread(new TaskDrainer(this)).start();
	}

	// A task added while the drainer was finishing gets a new drainer.
	static void onDrainFinished(TaskQueue owner) {
		synchronized (owner) {
			owner.bDraining = false;
			if (!owner.taskQueue.isEmpty())
				owner.startDrainer();
		}
	}
}
