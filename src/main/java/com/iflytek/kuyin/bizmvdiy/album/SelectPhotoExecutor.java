/*
 * Runs queued photo-processing tasks one at a time on a background thread. Callers put tasks into
 * the shared blocking queue, and run() takes each one and executes it if it is neither cancelled
 * nor finished. Executed tasks are then tracked by weak reference. The shared result callback
 * drops a tracked task, matched by original path, when it reports success or failure. quit()
 * empties the queue, cancels every tracked task, enqueues a stop marker so a blocked take()
 * returns, and interrupts the thread.
 */
package com.iflytek.kuyin.bizmvdiy.album;

import com.iflytek.kuyin.bizmvdiy.album.model.PhotoProcessInfo;
import com.iflytek.lib.utility.StringUtil;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.BlockingQueue;

public class SelectPhotoExecutor extends Thread
{
	private BlockingQueue<PhotoProcessTask> mTaskQueue;
	private LinkedList<WeakReference<PhotoProcessTask>> mExecuteTasks;
	private PhotoProcessTask.IResultCallback mTaskCallback;
	private boolean mQuit = false;

	public SelectPhotoExecutor(BlockingQueue<PhotoProcessTask> queue)
	{
		mTaskQueue = queue;
		// Clearing here discards any tasks put into the queue before the executor was built.
		mTaskQueue.clear();
		mExecuteTasks = new LinkedList<WeakReference<PhotoProcessTask>>();
		mQuit = false;
	}

	public void quit()
	{
		if (null != mTaskQueue)
		{
			mTaskQueue.clear();
		}
		cancelAllExecuteTasks();
		if (null != mTaskQueue)
		{
			try
			{
				mTaskQueue.put(new Command(Command.CMD_STOP));
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}
		mQuit = true;
		interrupt();
	}

	private void addToExecuteTasks(PhotoProcessTask task)
	{
		synchronized (mExecuteTasks)
		{
			if (null != mExecuteTasks && null != task)
			{
				task.addCallback(getTaskCallback());
				// Weak references let a task be garbage collected even if no callback removes it;
				// cancelAllExecuteTasks() skips entries whose task is already gone.
				mExecuteTasks.add(new WeakReference<PhotoProcessTask>(task));
			}
		}
	}

	/**
	 * One callback is created lazily and shared by all tracked tasks; onOOM leaves the task in the
	 * list.
	 */
	private PhotoProcessTask.IResultCallback getTaskCallback()
	{
		if (null == mTaskCallback)
		{
			mTaskCallback = new PhotoProcessTask.IResultCallback()
			{

				@Override
				public void onSuccessed(PhotoProcessInfo processInfo)
				{
					SelectPhotoExecutor.this.removeFromExecuteTasks(processInfo.getOriginalPath());
				}

				@Override
				public void onOOM()
				{
				}

				@Override
				public void onFailed(PhotoProcessInfo processInfo)
				{
					SelectPhotoExecutor.this.removeFromExecuteTasks(processInfo.getOriginalPath());
				}
			};
		}
		return mTaskCallback;
	}

	public void removeFromExecuteTasks(String originPath)
	{
		synchronized (mExecuteTasks)
		{
			if (null != mExecuteTasks && StringUtil.isNotEmpty(originPath))
			{
				Iterator<WeakReference<PhotoProcessTask>> it = mExecuteTasks.iterator();
				while (it.hasNext())
				{
					PhotoProcessTask task = it.next().get();
					// Matching ignores case and does not stop at the first hit, so every tracked
					// task with that path is removed.
					if (null != task && task.getProcessInfo().getOriginalPath().equalsIgnoreCase(originPath))
					{
						it.remove();
					}
				}
			}
		}
	}

	private void cancelAllExecuteTasks()
	{
		synchronized (mExecuteTasks)
		{
			if (null != mExecuteTasks)
			{
				Iterator<WeakReference<PhotoProcessTask>> it = mExecuteTasks.iterator();
				while (it.hasNext())
				{
					PhotoProcessTask task = it.next().get();
					if (null != task)
					{
						task.cancel(true);
					}
					it.remove();
				}
			}
		}
	}

	@Override
	public void run()
	{
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

		while (!mQuit)
		{
			try
			{
				// take() blocks until a task arrives; the interrupt from quit() lands in the catch
				// below, which returns only once mQuit is set.
				PhotoProcessTask task = mTaskQueue.take();
				// 处理命令
				if (task instanceof Command && Command.CMD_STOP == ((Command) task).getCode())
				{
					return;
				}
				if (!task.isCancelled() && !task.isFinished())
				{
					task.execute();
					// Tracked only after execute() runs, and only for tasks that passed the
					// cancelled/finished check.
					addToExecuteTasks(task);
				}
			}
			catch (InterruptedException e)
			{
				if (mQuit)
				{
					return;
				}
			}
		}
	}

	/**
	 * Marker task put by quit(); run() returns as soon as it takes one whose code is CMD_STOP.
	 */
	private class Command extends PhotoProcessTask
	{

		/** 停止 */
		public final static int CMD_STOP = 1;

		private int code = -1;

		public Command(int code)
		{
			this.code = code;
		}

		public int getCode()
		{
			return code;
		}

		public void setCode(int code)
		{
			this.code = code;
		}
	}
}
