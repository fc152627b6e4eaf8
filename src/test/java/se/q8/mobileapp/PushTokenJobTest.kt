package se.q8.mobileapp

import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.push.FcmTokenStore
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/**
 * From the app's start, the token check (no token stored yet) fetches the device's push token,
 * stores it, and the push worker registers it (POST user/pushTokens) for the signed-in user.
 */
@RunWith(AppStartRunner::class)
class PushTokenJobTest {

    @get:Rule
    val app = AppStart()

    @Test
    fun theTokenFromTheStartIsRegisteredForTheSignedInUser() {
        app.server.addUser("198001010101", "push@example.com", "Push", "User")
        app.signIn("198001010101")
        app.launch()
        app.idleUntil { app.server.pushTokens("198001010101").isNotEmpty() }
        assertEquals(setOf(app.koin.get<FcmTokenStore>().getToken()), app.server.pushTokens("198001010101"))
    }

    @Test
    fun withoutASignedInUserTheWorkEndsWithoutRegistering() {
        app.server.addUser("198002020202", "none@example.com", "No", "Session")
        app.launch()
        val work = WorkManager.getInstance(app.app)
        app.idleUntil { work.getWorkInfosByTag("push_token_registration_work").get().any { it.state == WorkInfo.State.SUCCEEDED } }
        assertEquals(emptySet<String>(), app.server.pushTokens("198002020202"))
    }
}
