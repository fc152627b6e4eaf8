package app.session

import errors.DomainException
import se.q8.mobileapp.R
import time.UiText

/** The signed-in session has expired and the user has to authenticate again. */
class SessionExpiredException(cause: Throwable? = null) :
    DomainException(UiText.Dynamic(R.string.error_session_expired), cause = cause)
