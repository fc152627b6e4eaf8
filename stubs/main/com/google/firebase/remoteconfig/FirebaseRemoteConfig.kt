// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), which no registry here
// serves. Defaults come from an XML resource (<defaultsMap><entry><key/><value/></entry>);
// the "server" template is the JSON file <filesDir>/remote-config.json, which publish() writes
// (as the console would) and which fetch reads; activate() makes the fetched values active, and a
// publish tells the realtime update listeners which keys changed.
package com.google.firebase.remoteconfig

import android.content.Context
import android.content.res.XmlResourceParser
import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import org.json.JSONObject
import java.io.File

class FirebaseRemoteConfig private constructor(private val context: Context) {
    private val template = File(context.filesDir, "remote-config.json")
    private val defaults = mutableMapOf<String, String>()
    private var fetched: Map<String, String>? = null
    private val active = mutableMapOf<String, String>()
    private val updateListeners = mutableListOf<ConfigUpdateListener>()

    var settings: FirebaseRemoteConfigSettings = FirebaseRemoteConfigSettings.Builder().build()
        private set

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void?> {
        this.settings = settings
        return Tasks.forResult(null)
    }

    fun setDefaultsAsync(resourceId: Int): Task<Void?> = try {
        synchronized(this) { defaults.putAll(readDefaults(context.resources.getXml(resourceId))) }
        Tasks.forResult(null)
    } catch (e: Exception) {
        Tasks.forException(FirebaseRemoteConfigException("Defaults not read: ${e.message}"))
    }

    fun fetch(): Task<Void?> = try {
        val values = if (template.exists()) readTemplate() else emptyMap()
        synchronized(this) { fetched = values }
        Tasks.forResult(null)
    } catch (e: Exception) {
        Tasks.forException(FirebaseRemoteConfigException("Fetch failed: ${e.message}"))
    }

    /** True when fetched values were activated, false when there was nothing new to activate. */
    fun activate(): Task<Boolean> = synchronized(this) {
        val values = fetched
        if (values == null || values == active) {
            Tasks.forResult(false)
        } else {
            active.clear()
            active.putAll(values)
            fetched = null
            Tasks.forResult(true)
        }
    }

    fun fetchAndActivate(): Task<Boolean> {
        val fetch = fetch()
        return if (fetch.isSuccessful) activate() else Tasks.forException(fetch.exception!!)
    }

    fun getString(key: String): String = synchronized(this) { active[key] ?: defaults[key] ?: "" }

    fun getLong(key: String): Long = getString(key).toLongOrNull() ?: 0L

    fun getDouble(key: String): Double = getString(key).toDoubleOrNull() ?: 0.0

    fun getBoolean(key: String): Boolean = getString(key).lowercase() in setOf("1", "true", "t", "yes", "y", "on")

    fun addOnConfigUpdateListener(listener: ConfigUpdateListener): ConfigUpdateListenerRegistration {
        synchronized(updateListeners) { updateListeners.add(listener) }
        return ConfigUpdateListenerRegistration { synchronized(updateListeners) { updateListeners.remove(listener) } }
    }

    /** The stand-in's server side: writes the template, fetches it and sends the changed keys to the realtime listeners. */
    fun publish(values: Map<String, Any>) {
        val before = if (template.exists()) readTemplate() else emptyMap()
        template.writeText(JSONObject(values).toString())
        val after = readTemplate()
        val changed = (before.keys + after.keys).filter { before[it] != after[it] }.toSet()
        if (changed.isEmpty()) return
        // As the realtime service does, the new template is fetched before the listeners hear of it.
        fetch()
        val listeners = synchronized(updateListeners) { updateListeners.toList() }
        val update = ConfigUpdate(changed)
        listeners.forEach { listener -> main.post { listener.onUpdate(update) } }
    }

    private fun readTemplate(): Map<String, String> {
        val json = JSONObject(template.readText())
        return json.keys().asSequence().associateWith { json.get(it).toString() }
    }

    private fun readDefaults(parser: XmlResourceParser): Map<String, String> {
        val values = mutableMapOf<String, String>()
        var tag: String? = null
        var key: String? = null
        var value: String? = null
        while (parser.next() != XmlResourceParser.END_DOCUMENT) {
            when (parser.eventType) {
                XmlResourceParser.START_TAG -> tag = parser.name
                XmlResourceParser.TEXT -> when (tag) {
                    "key" -> key = parser.text.trim()
                    "value" -> value = parser.text.trim()
                }
                XmlResourceParser.END_TAG -> {
                    if (parser.name == "entry" && key != null) values[key] = value ?: ""
                    if (parser.name == "entry") { key = null; value = null }
                    tag = null
                }
            }
        }
        return values
    }

    companion object {
        private var instance: FirebaseRemoteConfig? = null
        private val main = Handler(Looper.getMainLooper())

        @JvmStatic
        @Synchronized
        fun getInstance(): FirebaseRemoteConfig {
            val context = FirebaseApp.getInstance().applicationContext
            return instance?.takeIf { it.context === context }
                ?: FirebaseRemoteConfig(context).also { instance = it }
        }
    }
}
