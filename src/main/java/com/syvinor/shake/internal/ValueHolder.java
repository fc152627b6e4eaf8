/*
 * Generic slot for one value that can be set, cleared and read.
 */
package com.syvinor.shake.internal;

public interface ValueHolder<T> {

  void set(T value);

  void clear();

  T get();

}
