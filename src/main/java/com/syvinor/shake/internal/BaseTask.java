package com.syvinor.shake.internal;

/**
 * Synchronous unit of work; subclasses decide threading and null params.
 */
public abstract class BaseTask<Params, Result> {

    /**
     * Runs operation and returns result
     *
     * @param params Optional input param
     * @return result of operation
     */
    public abstract Result execute(Params params);

}
