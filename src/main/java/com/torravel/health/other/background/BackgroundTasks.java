/*
 * Starts a named background thread with its own Looper when the class is first loaded, and keeps a
 * handler bound to the main thread's Looper. postDelayed queues a task to run on the main thread
 * after the given delay. The worker thread's looper and handler fields are only set once its run()
 * has started, so they are null before that.
 */
package com.torravel.health.other.background;

import android.os.Handler;
import android.os.Looper;

public class BackgroundTasks {

  //自定义线程，用来做异步任务
  private static WorkerThread workerThread = new WorkerThread();
  //主线程handler
  private static BackgroundTasks.MainHandler mainHandler;

  static {
    //启动自定义线程
    workerThread.start();
    //初始化主线程handler
    mainHandler = new MainHandler();
  }

  //子线程任务加入延时主线程，
  public static void postDelayed(Runnable task, long delayMillis) {
    mainHandler.postDelayed(task,delayMillis);
  }

  //主线程handler内部类
  static class MainHandler extends Handler {
    MainHandler() {
      super(Looper.getMainLooper());
    }
  }

  //自定义工作线程内部类，用来创建异步任务handler
  static class WorkerThread extends Thread {
    WorkerHandler handler;
    Looper looper;

    WorkerThread() {
      super("vitalo-bg-thread");
    }

    @Override
    public void run() {
      Looper.prepare();
      looper=Looper.myLooper();
      // The handler must be built after looper is assigned, because the WorkerHandler constructor
      // reads workerThread.looper.
      handler=new WorkerHandler();
      Looper.loop();
    }
  }

  //自定义工作线程handler
  static class WorkerHandler extends Handler {
    public WorkerHandler() {
      super(workerThread.looper);
    }

  }

}
