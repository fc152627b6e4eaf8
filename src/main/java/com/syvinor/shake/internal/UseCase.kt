package com.syvinor.shake.internal

/** A use case whose work suspends (network or database); BaseTask is the blocking form. */
internal abstract class UseCase<Params, Result> {
    abstract suspend fun execute(params: Params?): Result
}
