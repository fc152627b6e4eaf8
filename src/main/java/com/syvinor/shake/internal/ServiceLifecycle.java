/*
 * Start and stop pair for services active between those two calls.
 */
package com.syvinor.shake.internal;

public interface ServiceLifecycle {
    void start();
    void stop();
}
