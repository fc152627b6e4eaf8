package account2

/** Whether a phone sign-in created a new Firebase user or signed in an existing one. */
enum class SignInResult { NEW, EXISTING }
