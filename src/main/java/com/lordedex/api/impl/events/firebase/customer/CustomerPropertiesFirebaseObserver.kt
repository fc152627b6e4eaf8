/*
 * Keeps registered callbacks informed whenever any tracked property of the logged-in customer
 * changes under that customer's Firebase node. `init` stores the context and the shared customer
 * state flow. When a customer is logged in, it also starts one observable on the customer's node,
 * and that observable's first update registers one child observable per customer property. Every
 * child observable ignores the value it reads and passes the current logged-in customer from the
 * state flow to all registered callbacks. `addCallback` needs `init` to have run first, and
 * `removeCallback` tears all observation down once the last callback is gone.
 */
package com.lordedex.api.impl.events.firebase.customer

import android.content.Context
import com.lordedex.api.impl.events.firebase.FirebaseObservable
import com.lordedex.api.impl.responses.Customer
import com.lordedex.api.impl.responses.User
import com.lordedex.api.impl.responses.memberships.Membership
import com.lordedex.api.impl.utils.FirebaseUtil
import com.lordedex.api.impl.utils.states.SdkCustomerState
import com.lordedex.api.impl.utils.states.loggedInCustomer
import com.lordedex.api.interfaces.Error
import kotlinx.coroutines.flow.MutableStateFlow
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * A singleton, so the callbacks, observables and flags below are shared by every caller in the
 * process.
 */
object CustomerPropertiesFirebaseObserver {

    /**
     * A concurrent queue lets callbacks be added or removed while `processUpdate` is iterating it.
     * Whether it is empty decides whether `dispose` tears anything down.
     */
    private val updateCallbacks = ConcurrentLinkedQueue<(Customer) -> Unit>()

    /**
     * Held weakly so this singleton does not keep the context alive. `addCallback` reads it back
     * when it has to rebuild observation, so `get()` may return null there.
     */
    internal lateinit var contextWeakRef: WeakReference<Context?>
    /**
     * Assigned together with `contextWeakRef` in `init`. `addCallback` checks `isInitialized`
     * before touching either one. The child observers read the logged-in customer from it at the
     * moment they fire, not when they are created.
     */
    internal lateinit var customerStateFlow: MutableStateFlow<SdkCustomerState>

    /**
     * The observable on the customer's own node. Its first update is what triggers registration of
     * the child observers.
     */
    private var customerObservable: CustomerFirebaseObservable? = null
    /**
     * Keyed by each property's value string, so registering again replaces entries rather than
     * adding more. An empty map tells `addCallback` that observation must be set up again.
     */
    private var customerChildObservers: HashMap<String, FirebaseObservable<*>> = HashMap()

    /**
     * Stays at -1 until `init` sees a logged-in customer. `dispose` does not reset it, and every
     * child path is built from it.
     */
    private var customerId: Long = -1
    /**
     * Ensures child observers are registered once per observation cycle. It also decides whether
     * `addCallback` hands a new callback the current customer at once.
     */
    private var firstUpdateReceived: Boolean = false

    /**
     * Does nothing while any callback is still registered, so one caller removing its callback
     * cannot stop updates to the others.
     */
    private fun dispose() {
        if (updateCallbacks.isEmpty()) {
            for (entry in customerChildObservers.entries) {
                entry.value.dispose()
            }
            customerChildObservers.clear()
            customerObservable?.dispose()
            customerObservable = null

            // Reset so that, after a later `init`, child observers are registered again on the
            // next first update of the customer node, and new callbacks wait for that update
            // before receiving a customer.
            firstUpdateReceived = false
        }
    }

    /**
     * Fills the customer path template with `customerId` and then appends "/" and the property's
     * value. For example, if the template held a `%d` and `customerId` were 42, the `VERIFIED`
     * path would be the template with 42 inserted, then "/", then `VERIFIED`'s value.
     */
    private fun getChildNodeFirebasePath(property: Customer.Properties): String {
        return String.format(FirebaseUtil.customerFirebasePath, customerId) + "/" + property.value
    }

    /**
     * Every `observe*` method follows this pattern: a typed observable on one child path whose
     * listener discards the decoded value and passes the state flow's logged-in customer to
     * `function`. If nobody is logged in when it fires, nothing is called. Only the child path and
     * the value class differ from method to method.
     */
    private fun observeActiveMembership(
        function: (Customer) -> Unit = CustomerPropertiesFirebaseObserver::processUpdate
    ): FirebaseObservable<Membership> {
        // Decodes into the `Membership` class rather than a primitive, because this child node
        // holds a structured object.
        return FirebaseObservable(
            FirebaseUtil.rootFirebasePath,
            getChildNodeFirebasePath(Customer.Properties.ACTIVE_MEMBERSHIP),
            Membership::class.java,
            { _ -> customerStateFlow.value.loggedInCustomer()?.let(function) }
        )
    }

    private fun observeBusinessRegistrationCompleted(
        function: (Customer) -> Unit = CustomerPropertiesFirebaseObserver::processUpdate
    ): FirebaseObservable<Boolean> {
        return FirebaseObservable(
            FirebaseUtil.rootFirebasePath,
            getChildNodeFirebasePath(Customer.Properties.BUSINESS_REGISTRATION_COMPLETED),
            Boolean::class.java,
            { _ -> customerStateFlow.value.loggedInCustomer()?.let(function) }
        )
    }

    private fun observeCanReserveCar(
        function: (Customer) -> Unit = CustomerPropertiesFirebaseObserver::processUpdate
    ): FirebaseObservable<Boolean> {
        return FirebaseObservable(
            FirebaseUtil.rootFirebasePath,
            getChildNodeFirebasePath(Customer.Properties.CAN_RESERVE_CAR),
            Boolean::class.java,
            { _ -> customerStateFlow.value.loggedInCustomer()?.let(function) }
        )
    }

    private fun observeCanReserveCarForBusiness(
        function: (Customer) -> Unit = CustomerPropertiesFirebaseObserver::processUpdate
    ): FirebaseObservable<Boolean> {
        return FirebaseObservable(
            FirebaseUtil.rootFirebasePath,
            getChildNodeFirebasePath(Customer.Properties.CAN_RESERVE_CAR_FOR_BUSINESS),
            Boolean::class.java,
            { _ -> customerStateFlow.value.loggedInCustomer()?.let(function) }
        )
    }

    private fun observeCanScheduleCar(
        function: (Customer) -> Unit = CustomerPropertiesFirebaseObserver::processUpdate
    ): FirebaseObservable<Boolean> {
        return FirebaseObservable(
            FirebaseUtil.rootFirebasePath,
            getChildNodeFirebasePath(Customer.Properties.CAN_SCHEDULE_CAR),
            Boolean::class.java,
            { _ -> customerStateFlow.value.loggedInCustomer()?.let(function) }
        )
    }

    private fun observeCanScheduleCarForBusiness(
        function: (Customer) -> Unit = CustomerPropertiesFirebaseObserver::processUpdate
    ): FirebaseObservable<Boolean> {
        return FirebaseObservable(
            FirebaseUtil.rootFirebasePath,
            getChildNodeFirebasePath(Customer.Properties.CAN_SCHEDULE_CAR_FOR_BUSINESS),
            Boolean::class.java,
            { _ -> customerStateFlow.value.loggedInCustomer()?.let(function) }
        )
    }

    // Registers one observer per customer child node, keyed by the node name
    internal fun observeCustomerChildNodes() {
        // All eighteen properties are registered together. A maintainer adding a property needs
        // both an `observe*` method and an entry here, otherwise changes to it never reach
        // callbacks.
        customerChildObservers[Customer.Properties.VERIFIED.value] = observeVerified()
        customerChildObservers[Customer.Properties.CAN_RESERVE_CAR.value] = observeCanReserveCar()
        customerChildObservers[Customer.Properties.CAN_RESERVE_CAR_FOR_BUSINESS.value] =
            observeCanReserveCarForBusiness()
        customerChildObservers[Customer.Properties.CAN_SCHEDULE_CAR.value] = observeCanScheduleCar()
        customerChildObservers[Customer.Properties.CAN_SCHEDULE_CAR_FOR_BUSINESS.value] =
            observeCanScheduleCarForBusiness()
        customerChildObservers[Customer.Properties.REGISTRATION_COMPLETED.value] = observeRegistrationCompleted()
        customerChildObservers[Customer.Properties.BUSINESS_REGISTRATION_COMPLETED.value] = observeBusinessRegistrationCompleted()
        customerChildObservers[Customer.Properties.NUM_PAID_DRIVES.value] = observeNumberOfPaidDrives()
        customerChildObservers[Customer.Properties.PHONE_NUMBER.value] = observePhoneNumber()
        customerChildObservers[Customer.Properties.EXTERNAL_MEMBERSHIP_NUMBER.value] = observeExternalMembershipNumber()
        customerChildObservers[Customer.Properties.HAS_VALID_CC.value] = observeHasValidCC()
        customerChildObservers[Customer.Properties.IDENTITY_VERIFICATION.value] = observeIdentityVerification()
        customerChildObservers[Customer.Properties.MAILING_ADDRESS_DISPLAY.value] = observeMailingAddress()
        customerChildObservers[Customer.Properties.LICENSE.value] = observeLicense()
        customerChildObservers[Customer.Properties.PROFILE_TYPE.value] = observeProfileType()
        customerChildObservers[Customer.Properties.ACTIVE_MEMBERSHIP.value] = observeActiveMembership()
        customerChildObservers[Customer.Properties.LICENSE_IS_ABOUT_TO_EXPIRE.value] = observeLicenseIsAboutToExpire()
        customerChildObservers[Customer.Properties.LICENSE_HAS_EXPIRED.value] = observeLicenseHasExpired()
        customerChildObservers[Customer.Properties.USER.value] = observeUser()
    }

    private fun observeExternalMembershipNumber(
        function: (Customer) -> Unit = CustomerPropertiesFirebaseObserver::processUpdate
    ): FirebaseObservable<String> {
        return FirebaseObservable(
            FirebaseUtil.rootFirebasePath,
            getChildNodeFirebasePath(Customer.Properties.EXTERNAL_MEMBERSHIP_NUMBER),
            String::class.java,
            { _ -> customerStateFlow.value.loggedInCustomer()?.let(function) }
        )
    }

    private fun observeHasValidCC(
        function: (Customer) -> Unit = CustomerPropertiesFirebaseObserver::processUpdate
    ): FirebaseObservable<Boolean> {
        return FirebaseObservable(
            FirebaseUtil.rootFirebasePath,
            getChildNodeFirebasePath(Customer.Properties.HAS_VALID_CC),
            Boolean::class.java,
            { _ -> customerStateFlow.value.loggedInCustomer()?.let(function) }
        )
    }

    /**
     * The node is decoded into `Customer`'s nested JSON class. The decoded object is still
     * discarded, as in every other child observer.
     */
    private fun observeIdentityVerification(
        function: (Customer) -> Unit = CustomerPropertiesFirebaseObserver::processUpdate
    ): FirebaseObservable<Customer.IdentityVerificationJson> {
        return FirebaseObservable(
            FirebaseUtil.rootFirebasePath,
            getChildNodeFirebasePath(Customer.Properties.IDENTITY_VERIFICATION),
            Customer.IdentityVerificationJson::class.java,
            { _ -> customerStateFlow.value.loggedInCustomer()?.let(function) }
        )
    }

    private fun observeLicense(
        function: (Customer) -> Unit = CustomerPropertiesFirebaseObserver::processUpdate
    ): FirebaseObservable<Customer.DriversLicense> {
        return FirebaseObservable(
            FirebaseUtil.rootFirebasePath,
            getChildNodeFirebasePath(Customer.Properties.LICENSE),
            Customer.DriversLicense::class.java,
            { _ -> customerStateFlow.value.loggedInCustomer()?.let(function) }
        )
    }

    private fun observeLicenseHasExpired(
        function: (Customer) -> Unit = CustomerPropertiesFirebaseObserver::processUpdate
    ): FirebaseObservable<Boolean> {
        return FirebaseObservable(
            FirebaseUtil.rootFirebasePath,
            getChildNodeFirebasePath(Customer.Properties.LICENSE_HAS_EXPIRED),
            Boolean::class.java,
            { _ -> customerStateFlow.value.loggedInCustomer()?.let(function) }
        )
    }

    private fun observeLicenseIsAboutToExpire(
        function: (Customer) -> Unit = CustomerPropertiesFirebaseObserver::processUpdate
    ): FirebaseObservable<Boolean> {
        return FirebaseObservable(
            FirebaseUtil.rootFirebasePath,
            getChildNodeFirebasePath(Customer.Properties.LICENSE_IS_ABOUT_TO_EXPIRE),
            Boolean::class.java,
            { _ -> customerStateFlow.value.loggedInCustomer()?.let(function) }
        )
    }

    private fun observeMailingAddress(
        function: (Customer) -> Unit = CustomerPropertiesFirebaseObserver::processUpdate
    ): FirebaseObservable<String> {
        return FirebaseObservable(
            FirebaseUtil.rootFirebasePath,
            getChildNodeFirebasePath(Customer.Properties.MAILING_ADDRESS_DISPLAY),
            String::class.java,
            { _ -> customerStateFlow.value.loggedInCustomer()?.let(function) }
        )
    }

    /**
     * Decoded as `Int`, unlike the `Boolean` and `String` nodes around it.
     */
    private fun observeNumberOfPaidDrives(
        function: (Customer) -> Unit = CustomerPropertiesFirebaseObserver::processUpdate
    ): FirebaseObservable<Int> {
        return FirebaseObservable(
            FirebaseUtil.rootFirebasePath,
            getChildNodeFirebasePath(Customer.Properties.NUM_PAID_DRIVES),
            Int::class.java,
            { _ -> customerStateFlow.value.loggedInCustomer()?.let(function) }
        )
    }

    private fun observePhoneNumber(
        function: (Customer) -> Unit = CustomerPropertiesFirebaseObserver::processUpdate
    ): FirebaseObservable<String> {
        return FirebaseObservable(
            FirebaseUtil.rootFirebasePath,
            getChildNodeFirebasePath(Customer.Properties.PHONE_NUMBER),
            String::class.java,
            { _ -> customerStateFlow.value.loggedInCustomer()?.let(function) }
        )
    }

    private fun observeProfileType(
        function: (Customer) -> Unit = CustomerPropertiesFirebaseObserver::processUpdate
    ): FirebaseObservable<String> {
        return FirebaseObservable(
            FirebaseUtil.rootFirebasePath,
            getChildNodeFirebasePath(Customer.Properties.PROFILE_TYPE),
            String::class.java,
            { _ -> customerStateFlow.value.loggedInCustomer()?.let(function) }
        )
    }

    private fun observeRegistrationCompleted(
        function: (Customer) -> Unit = CustomerPropertiesFirebaseObserver::processUpdate
    ): FirebaseObservable<Boolean> {
        return FirebaseObservable(
            FirebaseUtil.rootFirebasePath,
            getChildNodeFirebasePath(Customer.Properties.REGISTRATION_COMPLETED),
            Boolean::class.java,
            { _ -> customerStateFlow.value.loggedInCustomer()?.let(function) }
        )
    }

    /**
     * Observes the nested user object as a whole, so a change to any of its fields triggers an
     * update.
     */
    private fun observeUser(
        function: (Customer) -> Unit = CustomerPropertiesFirebaseObserver::processUpdate
    ): FirebaseObservable<User> {
        return FirebaseObservable(
            FirebaseUtil.rootFirebasePath,
            getChildNodeFirebasePath(Customer.Properties.USER),
            User::class.java,
            { _ -> customerStateFlow.value.loggedInCustomer()?.let(function) }
        )
    }

    private fun observeVerified(
        function: (Customer) -> Unit = CustomerPropertiesFirebaseObserver::processUpdate
    ): FirebaseObservable<Boolean> {
        return FirebaseObservable(
            FirebaseUtil.rootFirebasePath,
            getChildNodeFirebasePath(Customer.Properties.VERIFIED),
            Boolean::class.java,
            { _ -> customerStateFlow.value.loggedInCustomer()?.let(function) }
        )
    }

    /**
     * Every callback receives the same `Customer` instance taken from the state flow. The queue is
     * iterated in insertion order.
     */
    private fun processUpdate(customer: Customer) {
        updateCallbacks.forEach {
            it(customer)
        }
    }

    /**
     * `id` must equal the logged-in customer's id. On a mismatch, or when nobody is logged in,
     * `catch` receives an error and the callback is not stored.
     */
    fun addCallback(id: Long, `catch`: (Error) -> Unit, update: (Customer) -> Unit) {
        // Without this check, reading `customerStateFlow` or `contextWeakRef` would throw, because
        // both are lateinit and only `init` assigns them.
        if (!::customerStateFlow.isInitialized) {
            `catch`(Error(Exception("Trying to create observer without init")))
            return
        }

        val customer = customerStateFlow.value.loggedInCustomer()
        if (id == customer?.id) {
            updateCallbacks.add(update)
            val customerInState = customerStateFlow.value.loggedInCustomer()
            // Late subscribers get the current customer straight away, but only after the first
            // node update has arrived. Before that, they wait for `processUpdate`.
            if (firstUpdateReceived && customerInState != null) {
                update(customerInState)
            }
        } else {
            // The rebuild check below still runs after this error branch.
            `catch`(Error(
                Exception("Trying to attach customer observer to another customer id when one is active")
            ))
        }

        // Set up the customer observable again when no child node observers are active
        if (customerChildObservers.isEmpty()) {
            // Reuses the stored context and flow. If nobody is logged in at that point, `init`
            // starts no observable and the map stays empty.
            init(contextWeakRef.get(), customerStateFlow)
        }
    }

    /**
     * Can be called repeatedly, both by callers and by `addCallback`. Each call replaces the
     * stored context and flow.
     */
    fun init(context: Context?, customerStateFlow: MutableStateFlow<SdkCustomerState>) {
        contextWeakRef = WeakReference(context)
        this.customerStateFlow = customerStateFlow
        val customer = customerStateFlow.value.loggedInCustomer()
        if (customer != null) {
            // Disposes any previous customer-node observable before creating a new one, so two
            // observables never run on the customer node together.
            customerObservable?.dispose()
            // The first lambda does nothing. The second lambda acts only on the first update while
            // a customer is still logged in; later updates of the customer node are ignored here,
            // because each child observer reports its own changes.
            customerObservable = CustomerFirebaseObservable(
                customerId = customer.id,
                { },
                { _ ->
                    if (!firstUpdateReceived && customerStateFlow.value.loggedInCustomer() != null) {
                        // Set before the child observers are registered, so a second update
                        // arriving does not register them twice.
                        firstUpdateReceived = true
                        observeCustomerChildNodes()
                    }
                }
            )
            // The child paths built later from this observable's update read this id.
            customerId = customer.id
        }
    }

    /**
     * Removes one queued entry equal to `update`, so callers must pass the same function they gave
     * `addCallback`.
     */
    fun removeCallback(update: (Customer) -> Unit) {
        updateCallbacks.remove(update)
        // Tears down observation only if this was the last callback; otherwise all observers keep
        // running.
        dispose()
    }
}
