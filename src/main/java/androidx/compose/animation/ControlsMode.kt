/*
 * ControlsMode gathers unrelated callbacks in one object. It implements several interfaces, and
 * each override forwards to a single library or helper call. No state is shared between the
 * overrides. The constructor argument is never stored, so every instance behaves the same, and the
 * companion helpers need no instance at all.
 */
package androidx.compose.animation

import android.content.Context
import android.content.pm.ApplicationInfo
import android.util.JsonReader
import androidx.constraintlayout.core.state.Interpolator
import androidx.constraintlayout.core.state.Transition
import androidx.core.splashscreen.SplashScreen
import androidx.core.splashscreen.SplashScreenViewProvider
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.lordedex.api.utils.RequestBuilder
import json.JsonParsers
import kotlinx.coroutines.CoroutineScope
import logging.AppLog
import mapping.Mapper
import model.Payload
import pipeline.Stage
import result.TaskResult
import serialization.Encoders
import transform.Transformer
import version.VersionComponent
import java.io.ByteArrayOutputStream
import java.io.IOException

class ControlsMode(@Suppress("UNUSED_PARAMETER") variant: Int) :
    Interpolator,
    VersionComponent.Extractor,
    Transformer.Callback,
    JsonParsers.Parser,
    Stage,
    Mapper,
    SuccessContinuation<Any?, Any?>,
    SplashScreen.OnExitAnimationListener {

    companion object {
        @JvmStatic
        fun scaledSum(value: Float, factor: Float, offset: Float, scale: Float): Float {
            // The offset is added before scaling, so it is scaled too: value 2, factor 3, offset 1
            // and scale 0.5 give (6 + 1) * 0.5 = 3.5.
            return (value * factor + offset) * scale
        }

        @JvmStatic
        fun createRequestBuilder(scope: CoroutineScope): RequestBuilder<Any?> {
            val builder = RequestBuilder<Any?>()
            // The builder is handed back already bound to the given scope.
            builder.setCoroutineScope(scope)
            return builder
        }

        @JvmStatic
        fun reasonName(code: Int): String {
            // Only codes 1 and 2 have names; any other code throws NullPointerException instead of
            // returning a string.
            if (code == 1) {
                return "SERVER_RESET"
            }
            if (code != 2) {
                throw NullPointerException()
            }
            return "OTHER"
        }
    }

    override fun extract(context: Context): String {
        val applicationInfo: ApplicationInfo? = context.applicationInfo
        // A missing applicationInfo yields an empty string rather than null. Otherwise the result
        // is the target SDK level as decimal text.
        return if (applicationInfo != null) applicationInfo.targetSdkVersion.toString() else ""
    }

    override fun apply(o: Any?): Any? {
        // The cast throws ClassCastException for any argument that is not a Payload.
        val payload = o as Payload
        val encoder = Encoders.encoder
        val stream = ByteArrayOutputStream()
        try {
            encoder.encode(payload, stream)
        } catch (e: IOException) {
            // Encoding errors are ignored; whatever was written so far is returned
        }
        return stream.toByteArray()
    }

    override fun read(reader: JsonReader): Any? {
        return JsonParsers.parse(reader)
    }

    override fun getInterpolation(v: Float): Float {
        return Transition.e(v)
    }

    override fun onSplashScreenExit(splashScreenViewProvider: SplashScreenViewProvider) {
        val writer = AppLog.writer
        writer.i("setOnExitAnimationListener - will remove splash")
        // Removal sits between the two log lines, so the second line is written only if remove()
        // returns without throwing.
        splashScreenViewProvider.remove()
        writer.i("setOnExitAnimationListener - did remove splash")
    }

    override fun then(o: Any?): Task<Any?> {
        // The cast only checks the type, and the input is otherwise unused. The returned task is
        // already complete with a null result.
        o as TaskResult?
        return Tasks.forResult(null)
    }
}
