/*
 * Checks that TaskQueue runs tasks in the order they were added, never on the caller's thread. It
 * also checks that a task added after the drainer has finished gets a new drainer.
 */
package com.alipay.apmobilesecuritysdk.g;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskQueueTest {
	/**
	 * The list is synchronized because drainer threads append to it while the test thread later
	 * reads it.
	 */
	private final List<String> ran = Collections.synchronizedList(new ArrayList<String>());

	private CountDownLatch add(TaskQueue queue, String... names) {
		final CountDownLatch done = new CountDownLatch(names.length);
		final Thread caller = Thread.currentThread();
		for (final String name : names) {
			queue.addTask(new Runnable() {
				public void run() {
					// A task run on the test thread is recorded under a different string, so the
					// final list comparison fails if addTask ran any task itself.
					ran.add(Thread.currentThread() == caller ? name + " on the caller" : name);
					done.countDown();
				}
			});
		}
		return done;
	}

	@Test
	public void tasksRunInOrderOnTheQueuesThreadAndAgainOnceItIsIdle() throws InterruptedException {
		TaskQueue queue = new TaskQueue();
		assertTrue(add(queue, "first", "second", "third").await(5, TimeUnit.SECONDS));
		// The pause lets the first drainer finish and clear its flag, so "fourth" goes through
		// addTask's start-a-new-drainer path.
		Thread.sleep(50);
		assertTrue(add(queue, "fourth").await(5, TimeUnit.SECONDS));
		assertEquals(Arrays.asList("first", "second", "third", "fourth"), ran);
	}
}
