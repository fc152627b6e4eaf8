/*
 * Catalogues the SDK's failures as enum constants. Each constant overrides the code and message of
 * LordedexErrorCode, so a caller holding the shared interface type can report a number and a
 * readable text without knowing the concrete enum. The numbers fall into ranges by area: a
 * negative sentinel for unknown failures, 1000s for setup and configuration, 2000s for customer
 * data, 3000s for observer, network and cache handling, and 8000s for vehicle, location, device
 * and rental operations. Every constant but one returns its code from a getter with a fixed
 * literal, and nothing here reads shared state or depends on call order.
 */
package com.lordedex.api.utils.error.errorcode

/**
 * Each constant is an anonymous subclass of the enum, so code and message are resolved per
 * constant through virtual dispatch, and the enum takes no constructor parameters. No two of the
 * literal codes below repeat, so a code read back from a log maps to exactly one of those
 * constants; PLATFORM_ERROR's value is defined outside this enum.
 */
enum class SdkErrorCode : LordedexErrorCode {

    /**
     * Unlike the other constants, the code here is a stored property set once, when the constant
     * is created, from the interface's default getter via super, so whatever that default returns
     * is the value used.
     */
    PLATFORM_ERROR {
        // Keeps the interface's default code
        override val code: Int = super.code
        override val message: String
            get() = "Generic errors which were ignored and not handled."
    },
    /**
     * -999 sits below every other literal code, which keeps it apart from the positive ranges; it
     * is the catch-all when a failure cannot be classified.
     */
    UNKNOWN_ERROR {
        override val code: Int
            get() = -999
        override val message: String
            get() = "Errors whose type is unknown."
    },
    /**
     * Opens the 1000 range of setup faults: a wrong instance type, missing server settings, an
     * unset base URL, failed authentication, and app identity fields left unset.
     */
    LORDEDEX_TYPE_MISMATCH {
        override val code: Int
            get() = 1000
        override val message: String
            get() = "Couldn't get Lordedex instance."
    },
    NO_TENANT_PROVIDED {
        override val code: Int
            get() = 1001
        override val message: String
            get() = "Settings obtained from server doesn't have tenant value."
    },
    API_BASE_URL_NOT_SET {
        override val code: Int
            get() = 1002
        override val message: String
            get() = "Microservice base url was not set in GlobalConfig."
    },
    FIREBASE_AUTHENTICATION_ERROR {
        override val code: Int
            get() = 1003
        override val message: String
            get() = "Failed to authenticate Firebase using the token obtained from Acme backend."
    },
    /**
     * Codes 1004 to 1006 each correspond to a separate app identity field, so each missing field
     * reports its own code and the log shows which one is absent.
     */
    APP_PACKAGE_NAME_NOT_SET {
        override val code: Int
            get() = 1004
        override val message: String
            get() = "App did not set package name in SdkSupportUtil."

    },
    APP_VERSION_CODE_NOT_SET {
        override val code: Int
            get() = 1005
        override val message: String
            get() = "App did not set a version code in SdkSupportUtil."

    },
    APP_NAME_NOT_SET {
        override val code: Int
            get() = 1006
        override val message: String
            get() = "App did not set app name in SdkSupportUtil."

    },
    /**
     * Opens the 2000 range for customer data. Here the request itself succeeded but yielded no
     * customer, whereas 2001 means neither cache nor network supplied one.
     */
    CUSTOMER_RETRIEVAL_ERROR {
        override val code: Int
            get() = 2000
        // Block-bodied getters from here on behave the same as the expression-bodied ones above:
        // each returns the same literal on every access.
        override val message: String
            get() {
                return "Couldn't get a customer object from network call even though the call was a success"
            }
    },
    NO_CUSTOMER_OBJECT {
        override val code: Int
            get() = 2001
        override val message: String
            get() {
                return "Couldn't get a customer object from cache or network"
            }
    },
    /**
     * 2002 narrows the failure to the saved customer cache alone, while 3012 covers cache reads
     * and writes in general.
     */
    CUSTOMER_CACHE_ERROR {
        override val code: Int
            get() = 2002
        override val message: String
            get() {
                return "Couldn't get a customer object from saved cache"
            }
    },
    NO_UUID_AVAILABLE_FOR_CUSTOMER {
        override val code: Int
            get() = 2003
        override val message: String
            get() {
                return "Customer object does not contain an UUID"
            }
    },
    MISSING_REGISTRATION_FEE_DETAIL {
        override val code: Int
            get() = 2004
        override val message: String
            get() {
                return "Failed to get registration fee from Acme backend"
            }
    },
    /**
     * The 3000 range starts with four codes for observer misuse: next after disposal, dispose
     * during an all operation, next with nothing pending, and an all method left unimplemented.
     */
    NEXT_CALLED_AFTER_DISPOSED {
        override val code: Int
            get() = 3000
        override val message: String
            get() {
                return "Next called on an observer that is already disposed"
            }
    },
    DISPOSE_WHILE_ALL_CALL {
        override val code: Int
            get() = 3001
        override val message: String
            get() {
                return "Disposed called on an observer while all operation is in progress"
            }
    },
    NEXT_CALLED_WHEN_NO_NEXT {
        override val code: Int
            get() = 3002
        override val message: String
            get() {
                return "Attempt to call next when there is no next available"
            }
    },
    ALL_NOT_IMPLEMENTED {
        override val code: Int
            get() = 3003
        override val message: String
            get() {
                return "All method not implemented for an observer"
            }
    },
    OBJECT_NOT_VALID {
        override val code: Int
            get() = 3004
        override val message: String
            get() {
                return "Obtained an invalid object from server or cache"
            }
    },
    /**
     * 3005 to 3007 split network responses by body state. A failed request with no error body
     * gives 3005, a failed request with an error body gives 3007, and a successful request with a
     * null body gives 3006.
     */
    RESPONSE_ERROR_BODY_NULL {
        override val code: Int
            get() = 3005
        override val message: String
            get() {
                return "Failed network request but error body was null"
            }
    },
    RESPONSE_BODY_NULL {
        override val code: Int
            get() = 3006
        override val message: String
            get() {
                return "Successful network request but got a null response body"
            }
    },
    RESPONSE_ERROR_BODY {
        override val code: Int
            get() = 3007
        override val message: String
            get() {
                return "Failed network request with error response body"
            }
    },
    UNAUTHORIZED {
        override val code: Int
            get() = 3008
        override val message: String
            get() {
                return "Network request was not authorized"
            }
    },
    /**
     * 3009 and 3010 separate connectivity cases by whether the network was reported online: online
     * but unreachable is 3009, offline is 3010.
     */
    FAILED_TO_CONNECT_TO_THE_NETWORK {
        override val code: Int
            get() = 3009
        override val message: String
            get() {
                return "Network is online but failed to connect"
            }
    },
    NETWORK_OFFLINE_ERROR {
        override val code: Int
            get() = 3010
        override val message: String
            get() {
                return "Network is offline"
            }
    },
    HTTP_ERROR {
        override val code: Int
            get() = 3011
        override val message: String
            get() {
                return "A HTTP Error"
            }
    },
    CACHE_READ_WRITE_ERROR {
        override val code: Int
            get() = 3012
        override val message: String
            get() {
                return "Error reading or writing to cache"
            }
    },
    /**
     * The 8000 range covers feature-level rules around vehicles, rentals, location and devices.
     * 8000 reports a missing setting value rather than a failed operation.
     */
    LOCK_BUTTON_DISTANCE_NULL {
        override val code: Int
            get() = 8000
        override val message: String
            get() {
                return "Lock button distance was null in Settings"
            }
    },
    TOO_FAR_FROM_VEHICLE_FOR_OPERATION {
        override val code: Int
            get() = 8001
        override val message: String
            get() {
                return "Operation attempted when user is not within the operating distance threshold"
            }
    },
    CARD_AUTHENTICATION_ERROR {
        override val code: Int
            get() = 8002
        override val message: String
            get() {
                return "Failed to authenticated credit card using a payment provider"
            }
    },
    OFFLINE_START_RENTAL_ATTEMPT {
        override val code: Int
            get() = 8003
        override val message: String
            get() {
                return "Attempt to start rental in offline mode, rental could only be started in online mode"
            }
    },
    CUSTOMER_VERIFICATION_DISABLED {
        override val code: Int
            get() = 8004
        override val message: String
            get() {
                return "Customer verification is not enabled"
            }
    },
    /**
     * 8005 to 8007 distinguish location failures by cause: permission absent or revoked, provider
     * disabled, and a listener never started. The last message names the start call the caller
     * must make first.
     */
    LOCATION_PERMISSION_MISSING {
        override val code: Int
            get() = 8005
        override val message: String
            get() {
                return "Location permission is either missing or has been removed"
            }
    },
    LOCATION_PROVIDER_UNAVAILABLE {
        override val code: Int
            get() = 8006
        override val message: String
            get() {
                return "Location provider is disabled"
            }
    },
    LOCATION_LISTENER_NOT_STARTED {
        override val code: Int
            get() = 8007
        override val message: String
            get() {
                return "Location listener is not yet started. Please call LocationUtil.startLocation(context) first"
            }
    },
    NO_MARKETS_FOUND {
        override val code: Int
            get() = 8008
        override val message: String
            get() {
                return "No markets found"
            }
    },
    /**
     * 8009 signals that a device still needs verifying, whereas 8010 reports a failure during the
     * verification itself.
     */
    TWO_FACTOR_AUTHENTICATION_REQUIRED {
        override val code: Int
            get() = 8009
        override val message: String
            get() {
                return "Device not verified"
            }
    },
    ERROR_VERIFYING_DEVICE {
        override val code: Int
            get() = 8010
        override val message: String
            get() {
                return "Error verifying device"
            }
    },
    ILLEGAL_VEHICLE_CONDITION_REPORT_SUBMISSION {
        override val code: Int
            get() = 8011
        override val message: String
            get() {
                return "Cannot create vehicle condition report when rental is not active"
            }
    },
    SMS_FALLBACK_DISABLED {
        override val code: Int
            get() = 8012
        override val message: String
            get() {
                return "SMS fallback is disabled for tenant"
            }
    },
    RENTAL_ENDED_OVER_BLE {
        override val code: Int
            get() = 8013
        override val message: String
            get() {
                return "Rental has been ended over BLE"
            }
    },
    ERROR_ENDING_RENTAL_OUTSIDE_STATION_REGION {
        override val code: Int
            get() = 8014
        override val message: String
            get() {
                return "Attempt to end rental outside station region"
            }

    },
    /**
     * 8015 is the last and highest code. Any constant added after it needs its own unused number,
     * since uniqueness here is kept by hand and nothing in the enum enforces it.
     */
    INVALID_REQUEST {
        override val code: Int
            get() = 8015
        override val message: String
            get() {
                return "Invalid Request"
            }
    }
}
