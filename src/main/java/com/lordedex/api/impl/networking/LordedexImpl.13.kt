package com.lordedex.api.impl.networking

import android.content.Context
import com.google.android.gms.maps.model.LatLng
import com.lordedex.api.domain.userprofile.UpdateUserProfileModel
import com.lordedex.api.impl.events.firebase.rental.RentalFirebaseObservableFactory
import com.lordedex.api.impl.networking.repository.stations.StationsRepository
import com.lordedex.api.impl.requests.RegistrationUserInfoStepRequest
import com.lordedex.api.impl.responses.Market
import com.lordedex.api.impl.responses.Rental
import com.lordedex.api.impl.responses.Service
import com.lordedex.api.impl.responses.Settings
import com.lordedex.api.impl.responses.Station
import com.lordedex.api.interfaces.Error
import com.lordedex.api.interfaces.Observable
import com.lordedex.api.interfaces.Lordedex
import com.lordedex.api.offline.NetworkAdapter
import com.lordedex.api.utils.NearestMarket
import com.lordedex.api.utils.RequestBuilder
import com.lordedex.api.utils.RequestBuilderEmpty
import com.lordedex.api.utils.action
import com.lordedex.api.utils.catch
import com.lordedex.api.utils.complete
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal open class LordedexImpl : Lordedex {

    /**
     * These lateinit fields must be assigned before any request or observeRental call; reading one
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var lordedexScope: CoroutineScope
    private lateinit var rentalFirebaseObservableFactory: RentalFirebaseObservableFactory
    private lateinit var stationsRepository: StationsRepository

    override fun verifyAccount(context: Context, code: String, catch: ((Error) -> Unit), complete: (() -> Unit)) = RequestBuilderEmpty(lordedexScope).run {
        action { verifyAccount(code) }
        // The explicit this selects the builder's catch rather than invoking the callback
        // parameter of the same name; the same applies to complete.
        this.catch(catch)
        this.complete(complete)
        build()
    }

    override fun verifyUserDevice(context: Context, code: String, catch: ((Error) -> Unit), complete: (() -> Unit)) = RequestBuilderEmpty(lordedexScope).run {
        action { verifyUserDevice(context, code) }
        this.catch(catch)
        this.complete(complete)
        build()
    }

    override fun getCarsharingService(serviceId: Long, catch: ((Error) -> Unit), complete: ((Service?) -> Unit)) = RequestBuilder<Service>(lordedexScope).run {
        action { getCarsharingService(serviceId) }
        this.complete(complete)
        this.catch(catch)
        build()
    }

    override fun getNearestMarketByPosition(position: LatLng, catch: ((Error) -> Unit), complete: ((NearestMarket?) -> Unit)) = RequestBuilder<NearestMarket>(lordedexScope).run {
        action { getNearestMarketByPosition(position) }
        this.catch(catch)
        this.complete(complete)
        build()
    }

    override fun getSettings(catch: ((Error) -> Unit), complete: ((Settings?) -> Unit)) = RequestBuilder<Settings>(lordedexScope).run {
        action { getSettings() }
        this.catch(catch)
        this.complete(complete)
        build()
    }

    override fun getStations(market: Market, catch: ((Error) -> Unit), complete: ((List<Station>?) -> Unit)) = RequestBuilder<List<Station>>(lordedexScope).run {
        action { getStations(market) }
        this.complete(complete)
        this.catch(catch)
        build()
    }

    override fun updateProfile(context: Context, updateUserProfileModel: UpdateUserProfileModel, catch: ((Error) -> Unit), complete: (() -> Unit)) = RequestBuilderEmpty(lordedexScope).run {
        action { updateProfile(updateUserProfileModel) }
        this.catch(catch)
        this.complete(complete)
        build()
    }

    override fun observeRental(update: suspend (Rental?) -> Unit): Observable {
        // Read once per subscription, so every later Firebase update takes its scheduled rental
        // from this snapshot, not from whatever the cache holds by then.
        val rental = rentalCache.get()
        // Without a reliable network, hand out the cached rental right away
        if (!NetworkAdapter.isNetworkReliable()) {
            // update is a suspend function, so it runs in a new coroutine; it may be handed null
            // when nothing is cached.
            lordedexScope.launch {
                update(rental)
            }
        }
        return rentalFirebaseObservableFactory.create(loggedInCustomer?.id, { observer ->
            observer.observeRentalFirebase()
        }, { firebaseRental ->
            if (firebaseRental != null) {
                // Analytics are sent only for non-null rentals.
                sendRentalAnalytics(firebaseRental)
                // Carry the scheduled rental over from the cached copy
                rental?.internalScheduledRental?.let {
                    firebaseRental.internalScheduledRental = it
                }
            }
            // Stored even when null, so a missing Firebase rental also clears the cache.
            rentalCache.set(firebaseRental)
            // A fresh coroutine per update; the shown code does not order these against the
            // earlier cached-rental delivery.
            lordedexScope.launch {
                update(firebaseRental)
            }
        })
    }

    override fun signUp(context: Context, registrationUserInfoStepRequest: RegistrationUserInfoStepRequest, catch: ((Error) -> Unit), complete: (() -> Unit)) = RequestBuilderEmpty(lordedexScope).run {
        action { signUp(context, registrationUserInfoStepRequest) }
        this.catch(catch)
        this.complete(complete)
        build()
    }

    internal suspend fun getStation(stationId: String): Station =
        stationsRepository.getStation(stationId, rental)

}
