/*
 * A Callable returning T that adds no members of its own.
 */
package app.queues;

import java.util.concurrent.Callable;

public interface Task2<T> extends Callable<T> {
}
