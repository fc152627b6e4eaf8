/*
 * Keeps a pending set of items, opened by g() and flushed by f(). h() and k() add an item, i()
 * removes one, and d() removes an item that is known but adds one that is not. f() sends the items
 * still unknown to the store's g sink and then clears the set to null. An item is known when the
 * store's e index, any handler in store.b, or the fallback set by l() reports it. m() queues the
 * items of changed handlers and drops their index entries. The store methods need
 * creationTimeMillis to hold a p6.y_2, as the second constructor sets.
 */
package app.core

import java.util.ArrayList
import java.util.HashSet
import java.util.concurrent.ConcurrentHashMap

class ItemTracker : p6.g0_2 {
    var cachedItemId: Any? = null
    var events: Any? = null
    val creationTimeMillis: Any?

    constructor(creationTimeMillis: String, events: String?, cachedItemId: ByteArray?) {
        this.cachedItemId = cachedItemId
        this.creationTimeMillis = creationTimeMillis
        this.events = events

    }

    constructor(store: p6.y_2) {
        this.creationTimeMillis = store

    }

    constructor(_koin: i1.g_2) {
        this.cachedItemId = _koin
        this.creationTimeMillis = ConcurrentHashMap<Any, Any>()
        this.events = HashSet<Any?>()

    }

    override fun a(): Long {
        return -1
    }

    /**
     * Checks run in order: the index, then each handler, then the fallback. The first match wins,
     * and a null fallback means unknown.
     */
    fun isKnown(item: q6.i_2): Boolean {
        val store = creationTimeMillis as p6.y_2
        if (store.e.b.a(item)) {
            return true
        }
        for (handler in store.b.values) {
            if (handler.j(item)) {
                return true
            }
        }
        val fallback = cachedItemId as p6.h0_2?
        return fallback?.a(item) ?: false
    }

    override fun d(item: q6.i_2) {
        if (isKnown(item)) {
            (events as MutableSet<q6.i_2>).remove(item)
        } else {
            (events as MutableSet<q6.i_2>).add(item)
        }
    }

    override fun f() {
        val sink = (creationTimeMillis as p6.y_2).g
        val list = ArrayList<q6.i_2>()
        // Items are checked again at flush time, so only those still unknown reach the sink.
        for (item in events as Set<q6.i_2>) {
            if (!isKnown(item)) {
                list.add(item)
            }
        }
        sink.c(list)
        // After a flush, g() must run before any call that adds or removes items, since events is
        // now null.
        events = null
    }

    override fun g() {
        events = HashSet<q6.i_2>()
    }

    override fun h(item: q6.i_2) {
        (events as MutableSet<q6.i_2>).add(item)
    }

    override fun i(item: q6.i_2) {
        (events as MutableSet<q6.i_2>).remove(item)
    }

    override fun k(item: q6.i_2) {
        (events as MutableSet<q6.i_2>).add(item)
    }

    override fun l(fallback: p6.h0_2) {
        cachedItemId = fallback
    }

    override fun m(change: p6.n1_2) {
        val itemId = change.a
        val handlerIds = change.b

        val store = creationTimeMillis as p6.y_2

        val index = store.e

        // Items under the changed handlers are read before their index entries are removed below,
        // while they can still be found.
        val itemsForHandler = index.f(handlerIds)
        for (item in itemsForHandler) {
            (events as MutableSet<q6.i_2>).add(item)
        }

        index.a.remove(itemId)
        index.b.c(handlerIds)
    }
}
