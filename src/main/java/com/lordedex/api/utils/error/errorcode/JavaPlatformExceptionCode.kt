package com.lordedex.api.utils.error.errorcode

enum class JavaPlatformExceptionCode(override val code: Int, override val message: String) : LordedexErrorCode {
    ILLEGALSTATE_EXCEPTION_CODE(-1001, "Illegal state."),
    IO_EXCEPTION_CODE(-1002, "Input or output failed."),
    NPE_CODE(-1003, "A required value was null.")
}
