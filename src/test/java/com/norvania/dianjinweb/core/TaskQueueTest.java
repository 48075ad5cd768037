package com.norvania.dianjinweb.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TaskQueueTest {

	/** 同时运行的任务不超过上限，其余排队，前面的完成后依次运行 */
	@Test
	public void queuesTasksBeyondTheLimitAndRunsThemLater() throws Exception {
		final CountDownLatch release = new CountDownLatch(1);
		final List<String> queued = new ArrayList<String>();
		final List<String> done = new ArrayList<String>();
		TaskQueue queue = new TaskQueue(2) {
			@Override
			public Object doInBackground(Object... params) {
				try {
					release.await(5, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
				}
				return params[0];
			}

			@Override
			public void onError(String taskName, Object... objs) {
				queued.add(taskName);
			}

			@Override
			public void onResult(Object result, String taskName) {
				done.add((String) result);
			}
		};
		queue.execute("a", "a");
		queue.execute("b", "b");
		queue.execute("c", "c");
		assertEquals(Arrays.asList("c"), queued);
		assertTrue(queue.isPending("c"));

		release.countDown();
		for (int i = 0; i < 100 && done.size() < 3; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		Collections.sort(done);
		assertEquals(Arrays.asList("a", "b", "c"), done);
	}

	/** 请求一次网络出错、重试成功后不再重发 */
	@Test
	public void requestIsNotSentAgainOnceARetrySucceeds() {
		final int[] sent = new int[1];
		RequestTask task = new RequestTask() {
			@Override
			protected <T> void performRequest(Context context, String sessionId, RequestState<T> state,
					HashMap<String, Object> params, int cmd, DataCallback<T> callback) {
				if (++sent[0] == 1) {
					state.retry = true;
					state.resultCode = DataError.NET_DISCONNECT;
				} else {
					state.resultCode = DataError.SUCCEED;
				}
			}
		};
		RequestState<Object> state = new RequestState<Object>();
		state.context = RuntimeEnvironment.getApplication();
		ProviderFactory.getSessionProvider().sessionId = "s";
		try {
			task.doInBackground(state);
		} finally {
			ProviderFactory.getSessionProvider().invalidateSession("s");
		}
		assertEquals(2, sent[0]);
		assertEquals(DataError.SUCCEED, state.resultCode);
	}
}
