/*
 * Runnable that selects between two actions by kind. Kind 0 passes a SQL string and argument list
 * to the query interception helper. Any other kind wraps a runnable and its queue entry in a
 * dispatch wrapper and submits it to the scheduler's executor.
 */
package androidx.room;

import runnables.DispatchRunnable;

import scheduling.TaskQueue;
import scheduling.TaskScheduler;

import java.util.List;

public final class e_2 implements Runnable {
    public final int a;
    public final Object b;
    public final Object c;
    public final Object d;

    public e_2(Object first, Object second, Object third, int kind) {
        this.a = kind;
        this.b = first;
        this.c = second;
        this.d = third;
    }

    @Override
    public final void run() {
        switch (this.a) {
            case 0:
                QueryInterceptorDatabase.h((QueryInterceptorDatabase) this.b, (String) this.c, (List) this.d);
                return;
            default: {
                TaskScheduler scheduler = (TaskScheduler) this.b;
                Runnable runnable = (Runnable) this.c;
                TaskQueue.Entry entry = (TaskQueue.Entry) this.d;
                // The work runs on the scheduler's executor, not on the thread that called run.
                scheduler.executor.execute(new DispatchRunnable(1, runnable, entry));
                return;
            }
        }
    }
}
