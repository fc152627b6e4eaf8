// Stand-in for Continental's KAAS virtual-key client (com.continental.kaas.library.KAAS, not served).
// A car's key is a device: this plain stand-in keeps the client's state in memory so the app's
// ContinentalAccmProvider can run. The session token the server hands out carries the virtual key
// ids after a '|' ("<nonce>|<key>,<key>"); opening a session loads those keys; a key must be
// selected and the client connected before a command is accepted. Only the members the app calls.
package com.continental.kaas.library

import android.app.Application
import com.continental.kaas.library.external.BleConnectionState
import com.continental.kaas.library.external.Command
import com.continental.kaas.library.external.CommandResult
import com.continental.kaas.library.external.ConnectionResult
import com.continental.kaas.library.external.OpenSessionResult
import com.continental.kaas.library.external.SelectVirtualKeyRequest
import com.continental.kaas.library.external.SessionRequest
import com.continental.kaas.library.external.SessionResponse
import com.continental.kaas.library.external.VirtualKey
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import java.util.UUID

class KAAS private constructor() {

    /** What a KAAS call returns; the app takes the RxJava 2 form of it. */
    class Call<R>(private val source: R) {
        fun reactivex(): R = source
    }

    class Config(val application: Application) {
        var debugMode = false
            private set
        var logger: Any? = null
            private set
        var runOnSimulator = false
            private set

        fun allowDebugMode(): Config = apply { debugMode = true }

        fun setLogger(logger: Any): Config = apply { this.logger = logger }

        fun allowRunOnSimulator(): Config = apply { runOnSimulator = true }
    }

    private var config: Config? = null
    private var sessionToken: String? = null
    private var keys: List<VirtualKey> = emptyList()
    private var selected: VirtualKey? = null
    private val state = BehaviorSubject.createDefault(BleConnectionState.DISCONNECTED)

    /** The commands the car accepted, oldest first. */
    val executedCommands = ArrayList<Command>()

    fun init(config: Config) {
        this.config = config
    }

    fun createSessionRequestToken(): Call<Single<SessionRequest>> =
        Call(Single.fromCallable { checkInit(); SessionRequest(UUID.randomUUID().toString()) })

    fun openSession(response: SessionResponse): Call<Single<OpenSessionResult>> = Call(Single.fromCallable {
        checkInit()
        val ids = response.token.substringAfter('|', "").split(',').filter { it.isNotEmpty() }
        if (ids.isEmpty()) {
            OpenSessionResult(false)
        } else {
            synchronized(this) {
                sessionToken = response.token
                keys = ids.map { VirtualKey(it) }
                selected = null
            }
            OpenSessionResult(true)
        }
    })

    fun isSessionOpened(): Boolean = synchronized(this) { sessionToken != null }

    fun closeSession(): Call<Single<Boolean>> = Call(Single.fromCallable {
        synchronized(this) {
            sessionToken = null
            keys = emptyList()
            selected = null
        }
        state.onNext(BleConnectionState.DISCONNECTED)
        true
    })

    fun getVirtualKeys(): Call<Observable<List<VirtualKey?>>> = Call(Observable.fromCallable {
        synchronized(this) {
            check(sessionToken != null) { "No session open" }
            keys.toList()
        }
    })

    fun getSelectedVirtualKey(): Call<Single<VirtualKey>> = Call(Single.fromCallable {
        synchronized(this) { selected ?: throw IllegalStateException("No virtual key selected") }
    })

    fun selectVirtualKey(request: SelectVirtualKeyRequest): Call<Single<VirtualKey>> = Call(Single.fromCallable {
        synchronized(this) {
            val key = keys.firstOrNull { it.id == request.keyId } ?: throw IllegalArgumentException("Unknown virtual key")
            selected = key
            key
        }
    })

    fun connectionStateChanged(): Call<Observable<BleConnectionState>> = Call(state.hide())

    fun connect(): Call<Observable<ConnectionResult>> = Call(Observable.fromCallable {
        val ready = synchronized(this) { selected != null }
        if (ready) {
            state.onNext(BleConnectionState.CONNECTING)
            state.onNext(BleConnectionState.CONNECTED)
        }
        ConnectionResult(ready)
    })

    fun isConnected(): Call<Single<Boolean>> = Call(Single.fromCallable { state.value == BleConnectionState.CONNECTED })

    fun disconnect(): Call<Single<Boolean>> = Call(Single.fromCallable {
        state.onNext(BleConnectionState.DISCONNECTED)
        true
    })

    fun sendCommand(command: Command): Call<Single<CommandResult>> = Call(Single.fromCallable {
        when {
            synchronized(this) { selected == null } -> CommandResult(false, ": no virtual key selected")
            state.value != BleConnectionState.CONNECTED -> CommandResult(false, ": not connected")
            else -> {
                synchronized(this) { executedCommands += command }
                CommandResult(true, null)
            }
        }
    })

    private fun checkInit() {
        checkNotNull(config) { "KAAS is not initialised" }
    }

    companion object {
        @JvmStatic
        var shared = KAAS()
            private set

        /** A fresh client (tests start each case from a car with no session). */
        fun reset() {
            shared = KAAS()
        }
    }
}
