/*
 * Shows the activity history of the shared ticket report in a list, with toolbar actions to
 * filter, share or close it. The report comes from a NewTicketViewModel held in a
 * registry-provided ViewModelStore and is passed, with settings and report storage, into a factory
 * that builds the HistoryViewModel. The fragment observes that model's LiveData streams and turns
 * them into list updates, badge changes, toasts, file sharing, detail navigation or closing.
 * setupToolbar must run before setupRecyclerView because it creates the scroll listener the list
 * attaches.
 */
package com.syvinor.shake.internal

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import com.syvinor.shake.R
import com.syvinor.shake.internal.domain.models.ShakeReport
import com.syvinor.shake.internal.helpers.ScrollListener
import com.syvinor.shake.internal.utils.ShareHelper
import com.syvinor.shake.ui.base.ShakeFragment
import java.io.File

internal class HistoryFragment : ShakeFragment(R.layout.shake_sdk_activity_history_fragment) {

    private val adapter = HistoryAdapter()
    private var viewModel: HistoryViewModel? = null
    private var reportViewModel: NewTicketViewModel? = null

    private val settings = DependencyRegistry.getActivityHistoryLogWriter()
    /**
     * Both registry lookups are forced with !!, so constructing the fragment throws if either
     * returns null.
     */
    private val sharedViewModelStore = DependencyRegistry.getViewModelStore()!!
    private val reportStorage = DependencyRegistry.getHasUnreadTicketsUseCase()!!

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar()
        setupRecyclerView()

        // Scoped to the shared store rather than this fragment, so the same instance is seen by
        // anything else using that store.
        reportViewModel = ViewModelProvider(
            sharedViewModelStore, ViewModelProvider.NewInstanceFactory()
        )[NewTicketViewModel::class.java]

        // With no shared report, an empty ShakeReport is used so the history model can still be
        // built.
        val report = reportViewModel?.shakeReport ?: ShakeReport()
        val factory = ShakeReportViewModelFactory(activity?.application!!, report, settings, reportStorage)
        viewModel = ViewModelProvider(this, factory)[HistoryViewModel::class.java]

        // Each screen state replaces the whole list with its components.
        viewModel?.screenState?.observe(viewLifecycleOwner) {
            submitHistory(it)
        }
        // Event observers act only on a non-null value from getValueIfNotHandled. Several streams
        // feed the same handlers, so detail navigation and badge updates can come from more than
        // one source.
        viewModel?.reportEvent?.observe(viewLifecycleOwner) {
            it.getValueIfNotHandled()?.let { onItemsChanged(it) }
        }
        viewModel?.badgeVisible?.observe(viewLifecycleOwner) {
            onBadgeVisibilityChanged(it)
        }
        viewModel?.errorEvent?.observe(viewLifecycleOwner) {
            it.getValueIfNotHandled()?.let { message ->
                context?.let { Toast.makeText(it, message, Toast.LENGTH_SHORT).show() }
            }
        }
        viewModel?.viewState?.observe(viewLifecycleOwner) {
            it.getValueIfNotHandled()?.let { onBadgeVisibilityChanged(it) }
        }
        viewModel?.viewData?.observe(viewLifecycleOwner) {
            it.getValueIfNotHandled()?.let { onItemsChanged(it) }
        }

        viewModel?.toastEvent?.observe(viewLifecycleOwner) {
            it.getValueIfNotHandled()?.let { message ->
                context?.let { Toast.makeText(it, message, Toast.LENGTH_SHORT).show() }
            }
        }

        viewModel?.dispatchingEvent?.observe(viewLifecycleOwner) {
            // A dispatched event closes the screen whatever its value.
            it.getValueIfNotHandled()?.let { close() }
        }
        viewModel?.fileEvent?.observe(viewLifecycleOwner) {

            it.getValueIfNotHandled()?.let { file -> onFileReady(file) }
        }


        viewModel?.booleanEvent?.observe(viewLifecycleOwner) {
            it.getValueIfNotHandled()?.let { onItemsChanged(it) }
        }
    }

    private fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(context)
        val recyclerView = view?.findViewById<RecyclerView>(R.id.shake_sdk_recycler_ui)
        recyclerView?.apply {
            this.layoutManager = layoutManager
            adapter = this@HistoryFragment.adapter
            // Nested scrolling is off and the size is declared fixed, so adapter changes do not
            // resize the list.
            isNestedScrollingEnabled = false
            setHasFixedSize(true)
        }
        // Attaches nothing if setupToolbar has not yet created the listener.
        scrollListener?.let { recyclerView?.addOnScrollListener(it) }
    }

    private var scrollListener: ScrollListener? = null
    private fun setupToolbar() {
        val toolbar = view?.findViewById<FrameLayout>(R.id.shake_sdk_toolbar_root)
        val toolbarMenu = toolbar?.findViewById<MaterialToolbar>(R.id.shake_sdk_toolbar)
        // Clearing first keeps items from doubling if the menu was already inflated.
        toolbarMenu?.menu?.clear()

        toolbarMenu?.inflateMenu(R.menu.shake_sdk_menu_activity_history)
        toolbarMenu?.navigationIcon = context?.let {
            ContextCompat.getDrawable(
                it, R.drawable.shake_sdk_ic_back
            )
        }
        toolbarMenu?.setNavigationOnClickListener { goBack() }
        toolbarMenu?.menu?.findItem(R.id.shake_sdk_action_filter)
            ?.setOnMenuItemClickListener {
                showFilterDialog()
                true
            }
        toolbarMenu?.menu?.findItem(R.id.shake_sdk_action_share)
            ?.setOnMenuItemClickListener(MenuItem.OnMenuItemClickListener {
            // Sharing starts in the view model, and the resulting file arrives through fileEvent.
            viewModel?.share()
            true
        })
        toolbarMenu?.menu?.findItem(R.id.shake_sdk_action_close)
            ?.setOnMenuItemClickListener(MenuItem.OnMenuItemClickListener {
            close()
            true
        })


        val toolbarTitle = toolbar?.findViewById<TextView>(R.id.shake_sdk_toolbar_title)

        toolbarTitle?.text = context?.getString(R.string.shake_sdk_activity_history_screen_title)
        // The listener receives the title view, which is null if the toolbar layout is missing.
        scrollListener = ScrollListener(toolbarTitle)
    }

    private fun showFilterDialog() {
        // No dialog appears when the view model returns no filter items. Each toggle updates the
        // filter for that item's type.
        viewModel?.getFilterItems()?.let {
            ToggleItemsBottomSheet(
                R.string.shake_sdk_activity_history_dialog_filter_title, it
            ).apply {
                setOnToggleListener { item, checked -> viewModel?.updateFilter(item.type, checked) }
            }.build(context).show()
        }
    }

    private fun onItemsChanged(pair: Pair<Int, ArrayList<ActivityItem>>) {
        // Forwards the Int and item list to the host listener; nothing happens if no listener is
        // set.
        listener?.showActivityHistoryDetail(pair.first, pair.second)
    }

    private fun submitHistory(it: ScreenState) {
        adapter.submitList(it.components)
    }

    private fun onFileReady(file: File) {
        context?.let { ShareHelper.shareFile(it, file) }
    }

    private fun onBadgeVisibilityChanged(show: Boolean) {
        // Views are looked up on every call. GONE removes the badge from layout rather than only
        // hiding it.
        val toolbar = view?.findViewById<FrameLayout>(R.id.shake_sdk_toolbar_root)
        val toolbarBadge = toolbar?.findViewById<ImageView>(R.id.shake_sdk_toolbar_badge)
        toolbarBadge?.visibility = if (show) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }
}
