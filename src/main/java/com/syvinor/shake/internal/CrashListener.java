/*
 * Callback that receives the crashing thread and its throwable.
 */
package com.syvinor.shake.internal;

public interface CrashListener {

  void onCrash(Thread thread, Throwable throwable);

}
