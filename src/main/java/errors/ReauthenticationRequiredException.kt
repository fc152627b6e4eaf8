package errors

import se.q8.mobileapp.R
import time.UiText

/** The Firebase user must sign in again before a sensitive change (email update). */
class ReauthenticationRequiredException : DomainException(UiText.Dynamic(R.string.error_firebase_auth_session_expired))
