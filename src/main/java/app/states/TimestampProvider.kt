package app.states

import com.google.gson.internal.bind.util.ISO8601Utils
import java.util.Date

/** ISO-8601 (UTC) time stamps as the hardware endpoints take them. */
object TimestampProvider {
    fun format(date: Date): String = ISO8601Utils.format(date)

    fun now(): String = format(Date())
}
