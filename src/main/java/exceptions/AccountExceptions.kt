package exceptions

import errors.DomainException
import se.q8.mobileapp.R
import time.UiText

/** Log-in found no account for this person: the caller switches to sign-up (HTTP 404). */
class SignupRequiredException : DomainException(UiText.Dynamic(R.string.error_generic))

/** Sign-up found an account for this person already: the caller falls back to log-in (HTTP 409). */
class AccountAlreadyExistsException : DomainException(UiText.Dynamic(R.string.error_generic))

/** Phone sign-up answered that the user exists; `code` is the backend status code. */
class UserAlreadyExistsException(statusCode: Int) : DomainException(UiText.Dynamic(R.string.error_generic))

/** GET user answered 404 after phone verification. */
class UserNotFoundException(cause: Throwable?) : DomainException(UiText.Dynamic(R.string.error_generic), cause = cause)

class InvalidSmsCodeException(cause: Throwable?) : DomainException(UiText.Dynamic(R.string.error_firebase_auth_generic), cause = cause)

class InvalidVerificationException(cause: Throwable?) : DomainException(UiText.Dynamic(R.string.error_firebase_auth_generic), cause = cause)

class RecentLoginRequiredException : DomainException(UiText.Dynamic(R.string.error_firebase_auth_session_expired))

class AccountAlreadyLinkedException : DomainException(UiText.Dynamic(R.string.error_firebase_auth_email_already_in_use))
