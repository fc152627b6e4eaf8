/*
 * Implements Logging.Logger2 by passing each message unchanged to Logcat.log.
 */
package logging2

import logcat.Logcat
import logging.Logging

class LogcatLogger : Logging.Logger2 {

    override fun log(message: String) {
        Logcat.log(message = message)
    }
}
