/*
 * Hosts the Shake screens as fragments stacked in one root view. Each screen is added on top of
 * the previous one and recorded on the back stack under a fixed tag. An incoming intent picks the
 * first screen. The handler callbacks that fragments call then push more screens, go back, or
 * update ShakeState and finish. Session data, the report opener and the view-model store come from
 * DependencyRegistry when the activity is constructed, and clearState empties the session and
 * store.
 */
package com.syvinor.shake.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModelStore
import com.syvinor.shake.R
import com.syvinor.shake.internal.ActivityItem
import com.syvinor.shake.internal.DependencyRegistry
import com.syvinor.shake.internal.HistoryDetailFragment
import com.syvinor.shake.internal.HistoryFragment
import com.syvinor.shake.internal.HistoryItemsHandler
import com.syvinor.shake.internal.HomeFragment
import com.syvinor.shake.internal.ChatListScreen
import com.syvinor.shake.internal.NewTicketFragment
import com.syvinor.shake.internal.ShakeState
import com.syvinor.shake.internal.ShakeInvocationData
import com.syvinor.shake.internal.ShakeReportOpener
import com.syvinor.shake.internal.TicketChatFragment
import com.syvinor.shake.internal.TicketMarkFragment
import com.syvinor.shake.internal.domain.models.Attachment
import com.syvinor.shake.internal.utils.ActivityTracker
import com.syvinor.shake.internal.utils.ShakeLogger
import com.syvinor.shake.ui.base.LoggerActivity
import java.util.ArrayList

internal class ShakeActivity : LoggerActivity(R.layout.shake_sdk_activity), HistoryItemsHandler {

    /**
     * Fetched once, when the activity is constructed. If any is null, calls through it are skipped
     * by the safe-call operator.
     */
    private var session: ShakeInvocationData? = DependencyRegistry.getShakeInvocationData()
    private var captureController: ShakeReportOpener? = DependencyRegistry.getShakeReportOpener()
    private var sharedViewModelStore: ViewModelStore? = DependencyRegistry.getViewModelStore()

    /**
     * Maps the "shakeScreen" extra to a first screen: a missing extra or 0 shows home, 1 a new
     * ticket, and 3 a chat. Any other value, including 2, finishes the activity without showing
     * anything.
     */
    private fun handleIntent(intent: Intent) {
        when (intent.getIntExtra("shakeScreen", 0)) {
            0 -> showHome()
            1 -> showNewTicket()
            3 -> {
                // A missing ticket id becomes an empty string, so showChat always receives a
                // non-null String.
                val ticketId = intent.getStringExtra("ticketId") ?: ""
                // Runs before showChat adds its fragment, so the dismiss and recording stop happen
                // only when the activity holds no screens yet.
                cleanUpIfBackStackEmpty()
                showChat(ticketId)
            }
            else -> finish()
        }
    }

    /**
     * Shared by closeShake, closeShakeWithReport and onBackPressed when the top entry is "l8".
     */
    private fun clearState() {
        session?.clear()
        sharedViewModelStore?.clear()
    }

    /**
     * Returns the name of the topmost back-stack entry. It returns an empty string when the stack
     * is empty or the entry has no name; each show method compares the result with its own tag.
     */
    private fun getCurrentScreenName(): String {
        val backStackCount = supportFragmentManager.backStackEntryCount
        val currentFragmentEntry =
            if (backStackCount > 0) supportFragmentManager.getBackStackEntryAt(backStackCount - 1) else null
        return if (currentFragmentEntry != null && currentFragmentEntry.name != null) {
            currentFragmentEntry.name!!
        } else
            ""
    }

    /**
     * Returns at once when no theme loader is registered, which leaves the window's default
     * colors.
     */
    private fun applyStatusBarTheme() {
        val themeLoader = DependencyRegistry.getShakeThemeLoader() ?: return
        window.run {
            // This flag lets the window draw the status bar background, so the statusBarColor set
            // next takes effect; the same color then goes to the root container.
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = themeLoader.backgroundColor
            this@ShakeActivity.findViewById<View>(R.id.shake_sdk_root_view)
                ?.setBackgroundColor(themeLoader.backgroundColor)
        }
    }

    private fun cleanUpIfBackStackEmpty() {
        if (supportFragmentManager.backStackEntryCount == 0) {
            captureController?.dismiss()
            captureController?.stopScreenRecording()
        }
    }

    /**
     * Unlike closeShake, this finishes without clearing the session or the view-model store.
     */
    override fun onRecordVideo() {
        ShakeLogger.debug("Record video pressed")

        ShakeState.setRegistered(false)
        ShakeState.setAuthenticated(true)
        finish()
    }

    override fun showNewTicket() {
        ShakeLogger.debug("NewTicket screen displayed")

        // If this screen is already on top, it is popped first, so repeated calls replace it
        // rather than stacking duplicates. popBackStackImmediate runs synchronously, so the pop is
        // done before the new transaction begins.
        if (getCurrentScreenName() == "l8") {
            supportFragmentManager.popBackStackImmediate()
        }
        val modal = NewTicketFragment()

        supportFragmentManager.beginTransaction().run {
            // add, unlike replace, keeps the lower fragment in the container beneath the new one.
            // The tag also names the back-stack entry, which lets getCurrentScreenName and
            // onBackPressed recognise it.
            add(R.id.shake_sdk_root_view, modal, "l8")
            addToBackStack("l8")
            setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            // commit only schedules the transaction, so backStackEntryCount includes this entry
            // only after the fragment manager runs its pending work.
            commit()
        }
    }

    /**
     * Marks a report as in progress and keeps the session data, then finishes.
     */
    override fun onGrabScreenshot() {
        ShakeLogger.debug("Grab screenshot pressed")

        ShakeState.setRegistered(false)
        ShakeState.setReportInProgress(true)
        finish()
    }

    override fun showActivityHistory() {
        ShakeLogger.debug("Activity history screen displayed")

        // Uses the same replace-if-on-top rule as showNewTicket, here under tag "g8".
        if (getCurrentScreenName() == "g8") {
            supportFragmentManager.popBackStackImmediate()
        }
        val modal = HistoryFragment()

        supportFragmentManager.beginTransaction().run {
            add(R.id.shake_sdk_root_view, modal, "g8")
            addToBackStack("g8")
            setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            commit()
        }
    }

    override fun showInspect() {
        ShakeLogger.debug("Inspect screen displayed")

        if (getCurrentScreenName() == "k8") {
            supportFragmentManager.popBackStackImmediate()
        }
        val modal = ChatListScreen()

        supportFragmentManager.beginTransaction().run {
            add(R.id.shake_sdk_root_view, modal, "k8")
            addToBackStack("k8")
            setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            commit()
        }
    }

    /**
     * Routes through onBackPressed, so a back request from a fragment follows the same last-screen
     * rules as the system back button.
     */
    override fun goBack() {
        onBackPressed()
    }

    override fun closeShake() {
        ShakeLogger.info("Shake closed")
        ShakeState.setRegistered(false)
        clearState()
        // This is the only difference from closeShakeWithReport, which sets the flag to true.
        session?.isShowMessage = false
        finish()
    }

    /**
     * Not an override; it is called from handleIntent and from onBackPressed after a last "l8" or
     * "i8" entry is popped.
     */
    fun showHome() {
        ShakeLogger.debug("Home screen displayed")

        if (getCurrentScreenName() == "j8") {
            supportFragmentManager.popBackStackImmediate()
        }
        val modal = HomeFragment()

        supportFragmentManager.beginTransaction().run {
            add(R.id.shake_sdk_root_view, modal, "j8")
            addToBackStack("j8")
            setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            commit()
        }
    }

    /**
     * Example: a lone "i8" chat opened from an intent (count 1) is popped and replaced by home
     * instead of closing Shake. A lone "j8" home closes Shake. With two or more entries, the
     * superclass pops the top one.
     */
    override fun onBackPressed() {
        ShakeLogger.debug("Back button pressed")
        ActivityTracker.onBackPressed(this)
        val backStackCount = supportFragmentManager.backStackEntryCount
        val currentFragmentEntry =
            supportFragmentManager.getBackStackEntryAt(backStackCount - 1)

        // Leaving an "l8" screen from any stack depth discards the session and the shared
        // view-model store.
        if (currentFragmentEntry.name == "l8") {
            clearState()
        }

        if (backStackCount == 1) {
            // Last fragment on the stack => go to home or close Shake
            if (currentFragmentEntry.name == "l8" || currentFragmentEntry.name == "i8") {
                supportFragmentManager.popBackStackImmediate()
                showHome()
            } else {
                closeShake()
            }
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ShakeLogger.info("Shake opened.")

        // Skipped after recreation, because the fragment manager restores the back stack itself;
        // handling the intent again would push a duplicate screen.
        if (savedInstanceState == null) {
            handleIntent(intent)
        }

        applyStatusBarTheme()
    }

    /**
     * An intent reaching the running instance pushes the requested screen on top of the existing
     * stack.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    override fun showChat(ticketId: String) {
        ShakeLogger.debug("Chat screen displayed")

        if (getCurrentScreenName() == "i8") {
            supportFragmentManager.popBackStackImmediate()
        }
        val args = Bundle()
        // The id is stored with putSerializable, so the fragment has to read "ticketId" back as a
        // Serializable.
        args.putSerializable("ticketId", ticketId)
        val modal: Fragment = TicketChatFragment()
        modal.arguments = args

        supportFragmentManager.beginTransaction().run {
            add(R.id.shake_sdk_root_view, modal, "i8")
            addToBackStack("i8")
            setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            commit()
        }
    }

    override fun showActivityHistoryDetail(title: Int, items: ArrayList<ActivityItem>) {
        ShakeLogger.debug("Activity history detail screen displayed")

        if (getCurrentScreenName() == "h8") {
            supportFragmentManager.popBackStackImmediate()
        }
        val args = Bundle()
        // The items travel as a Serializable ArrayList, and the title as an int under its own key.
        args.putSerializable("detailFragment", items)
        args.putInt("detailFragmentTitle", title)
        val modal: Fragment = HistoryDetailFragment()
        modal.arguments = args

        supportFragmentManager.beginTransaction().run {
            add(R.id.shake_sdk_root_view, modal, "h8")
            addToBackStack("h8")
            setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            commit()
        }
    }

    override fun showTicketMark(attachment: Attachment) {
        ShakeLogger.debug("TicketMark screen displayed")

        if (getCurrentScreenName() == "m8") {
            supportFragmentManager.popBackStackImmediate()
        }
        val args = Bundle()
        // Only the attachment's id is passed to the fragment, not the Attachment itself.
        args.putSerializable("attachmentId", attachment.id)
        val modal: Fragment = TicketMarkFragment()
        modal.arguments = args

        supportFragmentManager.beginTransaction().apply {
            add(R.id.shake_sdk_root_view, modal, "m8")
            addToBackStack("m8")
            setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            commit()
        }
    }

    override fun closeShakeWithReport() {
        ShakeLogger.info("Shake closed.")
        ShakeState.setRegistered(false)
        clearState()
        session?.isShowMessage = true
        finish()
    }
}
