/*
 * Turns a Throwable plus a snapshot of all live threads into a CrashData tree of threads,
 * exceptions and frames. buildCrashData puts the calling thread first, with one CrashException for
 * each link in the cause chain and blamed set to true. It then appends every thread from
 * Thread.getAllStackTraces, each with a single placeholder exception that holds its frames. Frames
 * are marked as application frames by matching class names against package prefixes taken from the
 * Context.
 */
package com.syvinor.shake.internal;

import android.content.Context;

import com.syvinor.shake.internal.domain.models.crash.CrashData;
import com.syvinor.shake.internal.domain.models.crash.CrashException;
import com.syvinor.shake.internal.domain.models.crash.CrashFrame;
import com.syvinor.shake.internal.domain.models.crash.CrashThread;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CrashDataFactory {

  private final Context context;

  public CrashDataFactory(Context context) {
    this.context = context;
  }

  /**
   * The throwable is filed under the calling thread's name, taken from Thread.currentThread.
   */
  public CrashData buildCrashData(Throwable throwable) {
    List<CrashThread> threads = new ArrayList<>();

    threads.add(buildCrashThread(Thread.currentThread(), throwable));
    threads.addAll(buildThreads(Thread.getAllStackTraces()));

    return new CrashData(threads);
  }

  private List<CrashThread> buildThreads(Map<Thread, StackTraceElement[]> allStackTraces) {
    List<CrashThread> threadList = new ArrayList<>();

    for (Map.Entry<Thread, StackTraceElement[]> entry : allStackTraces.entrySet()) {
      // Build thread
      List<CrashFrame> crashFrames = buildFrames(entry.getValue());

      // Stack dumps carry no exception, so each thread gets one unblamed placeholder with index 0,
      // an empty message and type, and just its frames.
      CrashException crashException = new CrashException();
      crashException.setIndex(0);
      crashException.setBlamed(false);
      crashException.setMessage("");
      crashException.setType("");
      crashException.setFrames(crashFrames);

      List<CrashException> crashExceptions = new ArrayList<>();
      crashExceptions.add(crashException);

      CrashThread crashThread = new CrashThread();
      crashThread.setName(entry.getKey().getName());
      crashThread.setBlamed(false);
      crashThread.setExceptions(crashExceptions);

      threadList.add(crashThread);
    }

    return threadList;
  }

  private CrashThread buildCrashThread(Thread thread, Throwable throwable) {
    List<CrashException> crashExceptions = new ArrayList<>();

    int index = 0;
    Throwable currentThrowable = throwable;

    // Walks the cause chain of the throwable
    do {
      // The loop body runs before any null check, so throwable must be non-null. Example: a
      // RuntimeException caused by an IOException yields two entries, index 0 for the
      // RuntimeException and index 1 for the IOException.
      List<CrashFrame> crashFrames = buildFrames(currentThrowable.getStackTrace());

      CrashException crashException = new CrashException();
      crashException.setIndex(index++);
      crashException.setBlamed(false);
      // getMessage can return null, and that value is stored unchanged.
      crashException.setMessage(currentThrowable.getMessage());
      crashException.setType(currentThrowable.getClass().getName());
      crashException.setFrames(crashFrames);

      crashExceptions.add(crashException);

      currentThrowable = currentThrowable.getCause();
    } while (currentThrowable != null);

    CrashThread crashThread = new CrashThread();
    crashThread.setName(thread.getName());
    // Only this thread is marked blamed; the threads from buildThreads never are.
    crashThread.setBlamed(true);
    crashThread.setExceptions(crashExceptions);

    return crashThread;
  }

  /**
   * Maps the stack elements in order, so frame index i matches array position i, and 0 is the
   * innermost call.
   */
  private List<CrashFrame> buildFrames(StackTraceElement[] stackTraceElements) {
    List<CrashFrame> crashFrames = new ArrayList<>();

    for (int i = 0; i < stackTraceElements.length; i++) {
      StackTraceElement ste = stackTraceElements[i];

      CrashFrame crashFrame = new CrashFrame();
      crashFrame.setIndex(i);
      crashFrame.setApplication(isAppFrame(ste.getClassName()));
      crashFrame.setBlamed(false);
      // getFileName can be null when the source file is unknown.
      crashFrame.setFile(ste.getFileName());
      crashFrame.setMethod(ste.getClassName() + "." + ste.getMethodName());
      // getLineNumber is negative when the line is unavailable (-2 for a native method), and that
      // number is stored as text unchanged.
      crashFrame.setLine(String.valueOf(ste.getLineNumber()));

      crashFrames.add(crashFrame);
    }

    return crashFrames;
  }

  /**
   * Returns false when the Context's class has no Package. Otherwise a class counts as app code
   * when its name starts with either prefix; for example, package name com.example.app matches
   * com.example.app.ui.MainActivity.
   */
  private boolean isAppFrame(String stackTraceElementClassName) {
    String packageName = context.getPackageName();
    Package aPackage = context.getClass().getPackage();

    if (aPackage == null) {
      return false;
    }

    return stackTraceElementClassName.startsWith(aPackage.getName()) ||
            stackTraceElementClassName.startsWith(packageName);
  }

}
