/*
 * Hosts the home screen: it sets up a toolbar and a RecyclerView, builds an activity-scoped
 * HomeViewModel from objects taken out of DependencyRegistry, and feeds the view model's screen
 * state into a ListItemAdapter. Toolbar navigation and the close item call goBack and close. The
 * new-ticket and ticket events go to the listener, and the logo event opens the logo URL.
 * setupToolbar must run before setupRecycler, because the scroll listener it creates is attached
 * only if it already exists.
 */
package com.syvinor.shake.internal

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import com.syvinor.shake.R
import com.syvinor.shake.internal.helpers.ScrollListener
import com.syvinor.shake.internal.utils.ActivityUtils
import com.syvinor.shake.ui.base.ShakeFragment

internal class HomeFragment : ShakeFragment(R.layout.shake_sdk_home_fragment) {

    private var homeViewModel: HomeViewModel? = null
    private val adapter: ListItemAdapter = ListItemAdapter()
    private var scrollListener: ScrollListener? = null

    /**
     * Each dependency is read when the fragment is constructed, and !! throws NullPointerException
     * at that point if the registry returns null.
     */
    private val sessionRepository = DependencyRegistry.getTicketItemMapper()!!
    private val deviceInfoRepository = DependencyRegistry.getTicketMapper()!!
    private val settingsRepository = DependencyRegistry.getFetchTicketsUseCase()!!
    private val ticketRepository = DependencyRegistry.getGetTicketsUseCase()!!
    private val chatRepository = DependencyRegistry.getObservePendingTicketsUseCase()!!
    private val logRepository = DependencyRegistry.getSubmitNewTicketUseCase()!!

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar()
        setupRecycler()

        // Crea l'HomeViewModelFactory con i repository
        val factory: HomeViewModelFactory = HomeViewModelFactory(
            activity?.application!!,
            deviceInfoRepository,
            sessionRepository,
            settingsRepository,
            ticketRepository,
            chatRepository,
            logRepository,
        )

        // Inizializza il HomeViewModel
        homeViewModel = ViewModelProvider(
            activity!!,
            factory
        ).get(HomeViewModel::class.java)

        // Sottoscrivi agli osservabili di HomeViewModel
        homeViewModel?.screenState?.observe(viewLifecycleOwner) { state -> showItems(state) }
        // These observers are tied to viewLifecycleOwner, so they stop when the view is destroyed
        // and are registered afresh on the next onViewCreated without stacking up.
        homeViewModel?.newTicketPressedEvent?.observe(viewLifecycleOwner) { pressed -> onToggleChanged(pressed) }
        homeViewModel?.ticketPressedEvent?.observe(viewLifecycleOwner) { message -> handleMessage(message) }
        homeViewModel?.logoPressedEvent?.observe(viewLifecycleOwner) { pressed -> openLogoLink(pressed) }
    }

    private fun openLogoLink(pressed: Boolean) {
        // The link comes from a string resource, and if the fragment is detached, activity is null
        // and nothing opens.
        val url = activity?.getString(R.string.shake_sdk_logo_link)
        if (url != null) {
            ActivityUtils.openUrl(activity!!, url)
        }
    }

    private fun onToggleChanged(checked: Boolean) {
        listener?.showNewTicket()
    }

    private fun handleMessage(message: String) {
        listener?.showChat(message)
    }

    private fun showItems(state: ScreenState) {
        // The whole component list of each new state replaces what the adapter shows.
        adapter.submitList(state.components)
    }


    private fun setupToolbar() {
        val toolbarContainer: FrameLayout? =
            view?.findViewById(R.id.shake_sdk_toolbar_root)
        val toolbar: MaterialToolbar? =
            toolbarContainer?.findViewById(R.id.shake_sdk_toolbar)

        // Navigate back on toolbar navigation click
        toolbar?.setNavigationOnClickListener { goBack() }
        // Set up action for closing Shake
        val closeMenuItem: MenuItem? = toolbar?.menu?.findItem(R.id.shake_sdk_action_close)
        // Returning true marks the menu click as consumed.
        closeMenuItem?.setOnMenuItemClickListener {
            close()
            true
        }

        val titleView: TextView? =
            toolbarContainer?.findViewById(R.id.shake_sdk_toolbar_title)
        titleView?.text = context?.getString(R.string.shake_sdk_home_title)

        scrollListener = ScrollListener(titleView)
    }

    private fun setupRecycler() {
        val layoutManager = LinearLayoutManager(context)
        val recyclerView: RecyclerView? =
            view?.findViewById(R.id.shake_sdk_recycler_ui)
        recyclerView?.layoutManager = layoutManager
        recyclerView?.adapter = adapter
        // This guard keeps the !! below from throwing if setupToolbar created no listener.
        if (scrollListener != null) {
            recyclerView?.addOnScrollListener(scrollListener!!)
        }
    }

}
