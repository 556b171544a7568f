/*
 * Skeleton of a background task that runs o on a worker thread and hands its result to
 * onPostExecute on the main thread. M wraps o as a Callable that first sets the thread priority
 * from O, and N wraps M in a FutureTask. Handler x takes message 1 carrying an a holder, calls
 * onPostExecute with its first element and moves L from b.U to b.W. The constants in b serve as
 * task states, and p returns a copy so callers cannot change X.
 */
package com.sina.weibo.sdk.a;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public abstract class c<Params, Progress, Result> {
    Handler x = new Handler(Looper.getMainLooper()) {
        public final void handleMessage(Message message) {
            a taskResult = (a) message.obj;
            if (message.what == 1) {
                // deliver the result on the main thread and mark that task finished
                taskResult.S.onPostExecute(taskResult.T[0]);
                taskResult.S.L = b.W;
                // Drops the holder reference so the message no longer keeps the task and result
                // alive.
                message.obj = null;
            }
        }
    };
    Params[] P;
    int O = 5;
    volatile int L = b.U;
    final d<Params, Result> M = new d<Params, Result>() {
        public final Result call() {
            Process.setThreadPriority(c.this.O);
            return c.this.o();
        }
    };
    final FutureTask<Result> N = new c$3(this, this.M);

    public static final class b {
        public static final int U = 1;
        public static final int V = 2;
        public static final int W = 3;
        private static final int[] X = new int[]{1, 2, 3};

        public static int[] p() {
            return (int[]) X.clone();
        }

        protected b() {
        }
    }

    static abstract class d<Params, Result> implements Callable<Result> {
        Params[] Y;
        int priority = 10;

        private d() {
        }

        /* synthetic */ d(byte b) {
            this();
        }
    }

    abstract class c_2 extends FutureTask<Result> implements Comparable<Object> {
        int priority;

        public c_2(d callable) {
            super(callable);
            // Copies the callable's priority, 10 unless changed, for use in comparisons between
            // tasks.
            this.priority = callable.priority;
        }
    }

    static final class a<Data> {
        final c S;
        final Data[] T;

        a(c task, Data... data) {
            this.S = task;
            this.T = data;
        }
    }

    protected abstract Result o();

    protected void onPostExecute(Result result) {
    }
}
