/*
 * Shows one ticket's chat. The fragment pulls its use cases and mappers from DependencyRegistry
 * and hands them, with the ticket id, to ChatViewModelFactory. It then renders the
 * ChatScreenViewModel's LiveData as a message list, toolbar title, send-button state and unread
 * badge. Typing is pushed to the view model as a draft, and the send button asks it to send. A
 * single adapter lives as long as the fragment, while a ScrollToBottomObserver is registered per
 * view and removed in onDestroyView.
 */
package com.syvinor.shake.internal

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.card.MaterialCardView
import com.syvinor.shake.R
import com.syvinor.shake.internal.domain.models.Ticket
import com.syvinor.shake.internal.utils.MiscUtils
import com.syvinor.shake.internal.utils.TextWatcherAdapter
import com.syvinor.shake.ui.base.ShakeFragment

internal class TicketChatFragment() : ShakeFragment(R.layout.shake_sdk_chat_screen_fragment) {

    private var viewModel: ChatScreenViewModel? = null

    private val messageAdapter: ChatMessageAdapter = ChatMessageAdapter()

    private var scrollObserver: ScrollToBottomObserver? = null

    /**
     * These are resolved when the fragment is constructed, and any getter that returns null makes
     * !! throw, so the registry has to be populated before this fragment is created.
     */
    private val messageItemMapper = DependencyRegistry.getChatMessageItemMapper()!!
    private val chatMessageMapper = DependencyRegistry.getChatMessageMapper()!!

    private val getTicketUseCase = DependencyRegistry.getGetTicketUseCase()!!
    private val chatMessagesUseCase = DependencyRegistry.getChatMessagesUseCase()!!
    private val chatParticipantsLoader = DependencyRegistry.getChatParticipantsLoader()!!
    private val hasUnreadTicketsUseCase = DependencyRegistry.getHasUnreadTicketsUseCase()!!
    private val clearTicketNotificationsUseCase = DependencyRegistry.getClearTicketNotificationsUseCase()!!
    private val sendChatMessageUseCase = DependencyRegistry.getSendChatMessageUseCase()!!
    private val syncChatMessageUseCase = DependencyRegistry.getSyncChatMessageUseCase()!!
    private val sendReadReceiptUseCase = DependencyRegistry.getSendReadReceiptUseCase()!!

    /**
     * Scrolls to the last row whenever rows are inserted. For example, three new rows on top of
     * five gives itemCount 8 and scrolls to position 7; changes and removals do not scroll.
     */
    class ScrollToBottomObserver(
        private val recyclerView: RecyclerView?,
        private val fragment: TicketChatFragment
    ) : RecyclerView.AdapterDataObserver() {
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            recyclerView?.scrollToPosition(fragment.messageAdapter.itemCount - 1)
        }
    }

    override fun onPause() {
        super.onPause()
        viewModel?.clearActiveTicket()
    }

    override fun onResume() {
        super.onResume()
        viewModel?.dismissTicketNotification()
    }

    override fun onDestroyView() {
        // The adapter outlives the view and onViewCreated registers a fresh observer each time.
        // Dropping the old one here stops duplicate observers from holding a destroyed
        // RecyclerView.
        scrollObserver?.let { messageAdapter.unregisterAdapterDataObserver(it) }
        scrollObserver = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val args = arguments
        // A missing argument yields an empty id, which is still passed to the factory.
        val ticketId = args?.getString("ticketId") ?: ""

        // Throws if the fragment is not attached to an activity.
        val application = activity?.application!!

        val chatViewModelFactory = ChatViewModelFactory(
            application,
            ticketId,
            messageItemMapper,
            chatMessageMapper,
            getTicketUseCase,
            chatMessagesUseCase,
            chatParticipantsLoader,
            hasUnreadTicketsUseCase,
            clearTicketNotificationsUseCase,
            sendChatMessageUseCase,
            syncChatMessageUseCase,
            sendReadReceiptUseCase
        )

        // The view model is scoped to this fragment, so after the view is recreated the provider
        // returns the existing view model and the factory is only used when none exists yet.
        viewModel = ViewModelProvider(
            this,
            chatViewModelFactory
        )[ChatScreenViewModel::class.java]

        // Observers bind to viewLifecycleOwner, which is not yet started here. Values therefore
        // arrive only after the setup calls below have wired the views, and delivery stops when
        // the view is destroyed.
        viewModel?.uiState?.observe(
            viewLifecycleOwner
        ) { screen -> showMessages(screen) }

        viewModel?.ticket?.observe(viewLifecycleOwner) { ticket ->
            ticket?.let { setTicketTitle(it) }
        }

        // A null value counts as false, so the button stays disabled until the view model reports
        // true.
        viewModel?.canSend?.observe(viewLifecycleOwner) { canSend ->
            setSendEnabled(canSend == true)
        }

        viewModel?.hasUnreadTickets?.observe(viewLifecycleOwner) { hasUnread ->
            setBadgeVisible(hasUnread == true)
        }

        setupToolbar()
        setupRecyclerView()
        setupSendButton()
        setupInput()
    }

    private fun setupInput() {
        val inputBgView = view?.findViewById<MaterialCardView>(R.id.shake_sdk_input_message_bg)
        inputBgView?.setCardBackgroundColor(themeLoader?.secondaryBackgroundColor ?: 0)
        inputBgView?.radius = themeLoader?.borderRadius ?: 0F
        inputBgView?.elevation = themeLoader?.elevation ?: 0F

        val inputView = view?.findViewById<EditText>(R.id.shake_sdk_send_message_input)
        // Every text change, including the clearing call below, is forwarded as the draft, so the
        // view model's draft starts empty.
        inputView?.addTextChangedListener(object : TextWatcherAdapter() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                viewModel?.updateDraftMessage(s.toString())
            }
        })

        // Clear any leftover input text
        inputView?.setText("")
    }

    private fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(context)
        // Stack messages from the bottom of the list
        layoutManager.reverseLayout = false
        // With reverseLayout false the oldest message stays at the top, and stackFromEnd pins a
        // short list to the bottom next to the input.
        layoutManager.stackFromEnd = true

        val recyclerView = view?.findViewById<RecyclerView>(R.id.shake_sdk_chat_screen_recyclerview)
        recyclerView?.layoutManager = layoutManager
        recyclerView?.adapter = messageAdapter

        val observer = ScrollToBottomObserver(recyclerView, this)
        scrollObserver = observer
        messageAdapter.registerAdapterDataObserver(observer)
    }

    private fun setupSendButton() {
        val sendButtonView = view?.findViewById<ImageButton>(R.id.shake_sdk_send_message_button)
        val inputView = view?.findViewById<EditText>(R.id.shake_sdk_send_message_input)

        val accentTextColor = themeLoader?.accentTextColor ?: 0
        sendButtonView?.setColorFilter(
            accentTextColor,
            PorterDuff.Mode.SRC_IN
        )
        val accentColor = themeLoader?.accentColor ?: 0
        sendButtonView?.backgroundTintList = ColorStateList.valueOf(accentColor)

        sendButtonView?.let {
            // sendMessage runs before the input is cleared, because clearing fires the text
            // watcher and resets the draft to an empty string.
            MiscUtils.setSafeClickListener(it) {
                viewModel?.sendMessage()
                inputView?.setText("")
            }
        }
    }

    private fun setupToolbar() {
        val toolbarRoot = view?.findViewById<FrameLayout>(R.id.shake_sdk_toolbar_root)
        val toolbar = toolbarRoot?.findViewById<MaterialToolbar>(R.id.shake_sdk_toolbar)
        toolbar?.setNavigationIcon(context?.let { ContextCompat.getDrawable(it, R.drawable.shake_sdk_ic_back) })
        toolbar?.setNavigationOnClickListener { goBack() }
        val closeMenu = toolbar?.menu
        val closeItem = closeMenu?.findItem(R.id.shake_sdk_action_close)
        // Returning true marks the menu click as handled.
        closeItem?.setOnMenuItemClickListener {
            close()
            true
        }
    }

    private fun setBadgeVisible(visible: Boolean) {
        val toolbarRoot = this.view?.findViewById<FrameLayout>(R.id.shake_sdk_toolbar_root)
        val badgeView = toolbarRoot?.findViewById<ImageView>(R.id.shake_sdk_toolbar_badge)

        badgeView?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun setSendEnabled(enabled: Boolean) {
        val sendButtonView = view?.findViewById<ImageButton>(R.id.shake_sdk_send_message_button)

        if (enabled) {
            sendButtonView?.alpha = 1f
            sendButtonView?.isEnabled = true
        } else {
            // A disabled button is dimmed to 30% opacity rather than hidden.
            sendButtonView?.alpha = 0.3F
            sendButtonView?.isEnabled = false
        }
    }

    private fun setTicketTitle(ticket: Ticket) {
        val toolbarRoot = view?.findViewById<FrameLayout>(R.id.shake_sdk_toolbar_root)
        val titleTextView = toolbarRoot?.findViewById<TextView>(R.id.shake_sdk_toolbar_title)

        titleTextView?.text = ticket.title
    }

    private fun showMessages(screen: ScreenState) {
        // Any insertions the adapter reports for this list reach ScrollToBottomObserver, which
        // moves the list to the newest message.
        messageAdapter.submitList(screen.components)
    }
}
