// Stand-in for the Treasure Data Android SDK (com.treasuredata:td-android-sdk), which no registry
// here serves. It keeps the settings the app makes and buffers added events per database.table;
// uploadEvents() hands the buffered events over (to uploadedEvents, the stand-in's receiving end)
// and empties the buffer.
package com.treasuredata.android

import android.content.Context
import android.util.Log

class TreasureData(context: Context, val apiKey: String, val apiEndpoint: String) {
    private val preferences = context.applicationContext.getSharedPreferences("td_sdk_info", Context.MODE_PRIVATE)
    var defaultDatabase: String? = null
        private set
    var defaultTable: String? = null
        private set
    var isAutoAppendUniqId = false
        private set
    var isAutoAppendModelInformation = false
        private set
    var isAutoAppendAppInformation = false
        private set
    var isAutoAppendLocaleInformation = false
        private set
    val isAppLifecycleEventEnabled: Boolean get() = preferences.getBoolean("app_lifecycle_event_enabled", false)

    private val pending = mutableListOf<Map<String, Any>>()
    val uploadedEvents = mutableListOf<Map<String, Any>>()

    fun setDefaultDatabase(database: String) { defaultDatabase = database }

    fun setDefaultTable(table: String) { defaultTable = table }

    fun enableAppLifecycleEvent() { preferences.edit().putBoolean("app_lifecycle_event_enabled", true).commit() }

    fun enableAutoAppendUniqId() { isAutoAppendUniqId = true }

    fun enableAutoAppendModelInformation() { isAutoAppendModelInformation = true }

    fun enableAutoAppendAppInformation() { isAutoAppendAppInformation = true }

    fun enableAutoAppendLocaleInformation() { isAutoAppendLocaleInformation = true }

    /** The table is "database.table" or a table of the default database. */
    @Synchronized
    fun addEvent(table: String, record: Map<String, Any>) {
        val target = if (table.contains('.')) table else "$defaultDatabase.$table"
        val event = record.toMutableMap()
        event["#target"] = target
        sessionId?.let { event["td_session_id"] = it }
        customerData.forEach { (key, value) -> event.putIfAbsent(key, value) }
        pending.add(event)
        if (loggingEnabled) Log.d("TreasureData", "addEvent $target $record")
    }

    private val customerData = mutableMapOf<String, String>()

    /** Customer values added to every later event (set on log-in, removed on log-out). */
    @Synchronized
    fun setCustomerData(key: String, value: String) { customerData[key] = value }

    @Synchronized
    fun removeCustomerData(key: String) { customerData.remove(key) }

    @Synchronized
    fun uploadEvents() {
        uploadedEvents.addAll(pending)
        pending.clear()
    }

    @get:Synchronized
    val pendingEvents: List<Map<String, Any>> get() = pending.toList()

    companion object {
        private var shared: TreasureData? = null
        private var loggingEnabled = true

        /** The session id added to each event. */
        @JvmStatic
        var sessionId: String? = null

        @JvmStatic
        @Synchronized
        fun initializeSharedInstance(context: Context, apiKey: String, apiEndpoint: String) {
            if (shared == null) shared = TreasureData(context, apiKey, apiEndpoint)
        }

        @JvmStatic
        @Synchronized
        fun sharedInstance(): TreasureData? = shared ?: run {
            Log.w("TreasureData", "sharedInstance is not initialized")
            null
        }

        @JvmStatic
        fun disableLogging() { loggingEnabled = false }

        /** Drops the shared instance (a new process in tests). */
        @JvmStatic
        @Synchronized
        fun resetSharedInstance() { shared = null }
    }
}
