/*
 * Subscribes to one customer's record by putting customerId into the customer path template under
 * the root path, and hands each decoded Customer to update.
 */
package com.lordedex.api.impl.events.firebase.customer

import com.lordedex.api.impl.events.firebase.FirebaseObservable
import com.lordedex.api.impl.responses.Customer
import com.lordedex.api.impl.utils.FirebaseUtil
import com.lordedex.api.interfaces.Error

class CustomerFirebaseObservable(
    customerId: Long,
    catch: (Error) -> Unit,
    update: (Customer) -> Unit
) : FirebaseObservable<Customer>(
    FirebaseUtil.rootFirebasePath,
    String.format(FirebaseUtil.customerFirebasePath, customerId),
    Customer::class.java,
    { customerUpdate ->
        customerUpdate.value?.let { update.invoke(it) }
    }
)
