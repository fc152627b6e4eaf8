package com.syvinor.shake

import androidx.annotation.Keep

/** Level of a custom log line; the letter starts the line in the log file. */
@Keep
enum class LogLevel(val logLetter: String) {
    VERBOSE("V"),
    DEBUG("D"),
    INFO("I"),
    WARN("W"),
    ERROR("E")
}
