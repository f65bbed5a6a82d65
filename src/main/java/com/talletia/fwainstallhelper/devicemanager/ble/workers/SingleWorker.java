/*
 * Runs a WorkerTask either synchronously or on a background thread. waitForProcessed submits the
 * task to a new single-thread executor, blocks until the result arrives and then shuts that
 * executor down. asyncProcess instead submits to one static executor shared by every SingleWorker,
 * so asynchronous tasks run one at a time in submission order. closeExecutorService shuts that
 * shared executor down.
 */
package com.talletia.fwainstallhelper.devicemanager.ble.workers;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.common.util.concurrent.MoreExecutors;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class SingleWorker<RET> {
	private final WorkerTask<RET> workerTask;
	/**
	 * Created lazily on the first asyncProcess and shared by all instances; its single thread
	 * means queued tasks never overlap.
	 */
	private static ListeningExecutorService mExecutorService;

	public SingleWorker(WorkerTask<RET> workerTask) {
		this.workerTask = workerTask;
	}

	private static ListeningExecutorService getExecutorService() {
		if (mExecutorService == null) {
			mExecutorService = MoreExecutors.listeningDecorator(Executors.newSingleThreadExecutor());
		}
		return mExecutorService;
	}

	public static void closeExecutorService() {
		if (mExecutorService != null) {
			// Queued tasks still finish. The field is cleared, so the next asyncProcess makes a
			// new executor.
			mExecutorService.shutdown();
			mExecutorService = null;
		}
	}

	public RET waitForProcessed() {
		RET result = null;
		ExecutorService executorService = Executors.newSingleThreadExecutor();

		try {
			result = executorService.submit(workerTask).get();
		} catch (Throwable e) {
			// An exception from the task, an interruption or a cancellation all end here, so the
			// method returns null instead of throwing.
			e.printStackTrace();
		} finally {
			executorService.shutdown();
		}
		return result;
	}

	public void asyncProcess(WorkerPromise<RET> promise) {
		ListeningExecutorService service = getExecutorService();
		ListenableFuture<RET> future = service.submit(workerTask);
		// The callback is queued on the same shared thread, so it runs there after any tasks
		// already waiting, not on the caller's thread.
		Futures.addCallback(future, promise, service);
	}
}
