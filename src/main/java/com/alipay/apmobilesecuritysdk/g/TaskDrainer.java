/*
 * Runs its owner's queued tasks one at a time at default thread priority until the queue is empty,
 * then reports completion to the owner even if a task throws.
 */
package com.alipay.apmobilesecuritysdk.g;

final class TaskDrainer implements Runnable {
	final TaskQueue owner;

	TaskDrainer(TaskQueue owner) {
		this.owner = owner;
	}

	public final void run() {
		try {
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DEFAULT);

			while (!this.owner.taskQueue.isEmpty()) {
				Runnable runnable = this.owner.taskQueue.pollFirst();
				if (runnable != null) {
					runnable.run();
				}
			}
		} catch (Exception e) {
		} finally {
			TaskQueue.onDrainFinished(this.owner);
		}

	}
}
