package com.lordedex.api.impl.networking

import com.lordedex.api.impl.observables.AppAuthExpiredObservable
import com.lordedex.api.impl.observables.InternalAuthExpiredObservable
import com.lordedex.api.interfaces.events.OnAuthExpiredObserved

/**
 * This will be used to observe authentication status changes
 */
object AuthenticationExpiredReceiver : OnAuthExpiredObserved {

    /**
     * List of internal observers registered for auth status changes
     */
    private var internalAuthObservers: MutableList<InternalAuthExpiredObservable> = mutableListOf()

    /**
     * List of observers registered for auth status changes
     */
    private var appAuthObservers: MutableList<AppAuthExpiredObservable> = mutableListOf()

    /**
     * Notifies all internal observers that the auth token expired
     */
    @JvmStatic
    fun onInternalAuthTokenExpired() {
        // Only internal observers are notified here. App observers are notified separately through
        // onAuthTokenExpired.
        internalAuthObservers.forEach { it.onAuthExpiredObserved() }
    }

    /**
     * Adds an authentication status changed observer
     * @param update the callback that will serve as the observer implementation
     * @return the created [AppAuthExpiredObservable] object
     */
    fun addAppAuthObserver(update: () -> Unit): AppAuthExpiredObservable {
        val notify = AppAuthExpiredObservable(update)
        // Every call appends a new observer, even for a repeated lambda. Each one can only be
        // removed by passing the object returned here.
        appAuthObservers.add(notify)
        return notify
    }

    /**
     * Adds an internal authentication status changed observer
     * @param update the callback that will serve as the observer implementation
     * @return the created [InternalAuthExpiredObservable] object
     */
    fun addInternalAuthObserver(update: () -> Unit): InternalAuthExpiredObservable {
        val notify = InternalAuthExpiredObservable(update)
        internalAuthObservers.add(notify)
        return notify
    }

    /**
     * This is used to call all the observer update methods when authentication status changes
     */
    override fun onAuthTokenExpired() {
        // Observers run in the order they were added. A callback that adds or removes an observer
        // during this loop changes the list being iterated and causes a
        // ConcurrentModificationException.
        appAuthObservers.forEach { it.onAuthExpiredObserved() }
    }

    /**
     * To remove auth status change observer
     */
    fun removeAppAuthObserver(authStatusChangedObserver: AppAuthExpiredObservable) {
        // Removes the first matching entry only. An observer that is not in the list is ignored.
        appAuthObservers.remove(authStatusChangedObserver)
    }

    /**
     * To remove internal auth status change observer
     */
    fun removeInternalAuthObserver(authStatusChangedObserver: InternalAuthExpiredObservable) {
        internalAuthObservers.remove(authStatusChangedObserver)
    }

}
