/*
 * Runnable that carries three untyped arguments and an integer kind, and chooses one of four
 * actions by that kind when run. Kind 0 hands a query to the interception helper. Kind 1 chains a
 * task-producing callable into a completion source. Kind 2 delivers a value and error to a
 * listener unless it is muted. Any other kind runs the wallet app-switch handler. Callers pass the
 * kind as the fourth constructor argument, after the three objects.
 */
package androidx.room;

import android.net.Uri;

import androidx.compose.ui.graphics.colorspace.m_2;
import androidx.sqlite.db.SupportSQLiteQuery;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.firestore.b_2;

import eu.quamera.pia.wallets.AppSwitchActivity;
import eu.quamera.pia.wallets.WalletAppLifecycle;

import sync.AsyncListener;

import tasks.TaskUtils;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public final class c_2 implements Runnable {
    public final int a;
    public final Object b;
    public final Object c;
    public final Object d;

    public c_2(Object first, Object second, Object third, int kind) {
        this.a = kind;
        this.b = first;
        this.c = second;
        this.d = third;
    }

    @Override
    public final void run() {
        switch (this.a) {
            case 0:
                QueryInterceptorDatabase.b((QueryInterceptorDatabase) this.b, (SupportSQLiteQuery) this.c, (QueryInterceptorProgram) this.d);
                return;
            case 1: {
                Callable callable = (Callable) this.b;
                Executor executor = (Executor) this.c;
                TaskCompletionSource source = (TaskCompletionSource) this.d;
                ExecutorService sharedExecutor = TaskUtils.executor;
                try {
                    ((Task) callable.call()).continueWith(executor, new m_2(source, 3));
                } catch (Exception e) {
                    source.setException(e);
                }
                return;
            }
            case 2: {
                AsyncListener asyncListener = (AsyncListener) this.b;
                Object value = this.c;
                b_2 error = (b_2) this.d;
                // A muted listener drops the value and error outright, and nothing is queued for
                // later delivery.
                if (!asyncListener.muted) {
                    asyncListener.delegate.onEvent(value, error);
                }
                return;
            }
            // Any kind other than 0, 1 or 2 lands here.
            default:
                WalletAppLifecycle.b((WalletAppLifecycle) this.b, (Uri) this.c, (AppSwitchActivity) this.d);
                return;
        }
    }
}
