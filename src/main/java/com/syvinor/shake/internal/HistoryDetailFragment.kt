/*
 * Shows a list of activity history details in a RecyclerView under a toolbar. onViewCreated first
 * sets up the toolbar, which creates the scroll listener from the title view, and then sets up the
 * RecyclerView, which attaches that listener. The view model is then built from the item list and
 * the title string resource passed in the arguments bundle. Three view model streams drive the
 * screen: list state replaces the adapter's items, a log-file event opens a share sheet, and an
 * unread-tickets event shows or hides the toolbar badge. The share menu item asks the view model
 * to export the log file.
 */
package com.syvinor.shake.internal

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import com.syvinor.shake.R
import com.syvinor.shake.internal.helpers.ScrollListener
import com.syvinor.shake.internal.utils.ShareHelper
import com.syvinor.shake.ui.base.ShakeFragment
import java.io.File

/**
 * Argument keys: the list is read as a Serializable ArrayList and the title as a string resource
 * id.
 */
private const val DETAIL_LIST_KEY = "detailFragment"
private const val DETAIL_TITLE_KEY = "detailFragmentTitle"

internal class HistoryDetailFragment :
    ShakeFragment(R.layout.shake_sdk_activity_history_detail_fragment) {

    private var adapter: ComponentAdapter = ComponentAdapter()
    /**
     * Assigned in setupToolbar and only attached by setupRecyclerView if setupToolbar ran first,
     * which is why onViewCreated calls them in that order.
     */
    private var scrollListener: ScrollListener? = null
    private var viewModel: ActivityHistoryDetailViewModel? = null
    private val repository: ActivityHistoryWriter = DependencyRegistry.getActivityHistoryWriter()
    private val hasUnreadTicketsUseCase: HasUnreadTicketsUseCase =
        DependencyRegistry.getHasUnreadTicketsUseCase()!!

    private fun setupRecyclerView() {
        val linearLayoutManager = LinearLayoutManager(context)
        view?.findViewById<RecyclerView>(R.id.shake_sdk_recycler_ui)?.apply {
            layoutManager = linearLayoutManager
            adapter = this@HistoryDetailFragment.adapter
            scrollListener?.let { addOnScrollListener(it) }
        }
    }

    private fun setupToolbar() {
        view?.findViewById<FrameLayout>(R.id.shake_sdk_toolbar_root).also { root ->
            root?.findViewById<MaterialToolbar>(R.id.shake_sdk_toolbar)?.apply {
                // Clearing before inflating keeps menu items from being added twice if the toolbar
                // is set up again on the same view.
                menu?.clear()
                inflateMenu(R.menu.shake_sdk_menu_activity_history_detail)

                navigationIcon = this@HistoryDetailFragment.context?.let {
                    ContextCompat.getDrawable(it, R.drawable.shake_sdk_ic_back)
                }
                setNavigationOnClickListener(::onNavigationClicked)
                menu?.findItem(R.id.shake_sdk_action_share)
                    ?.setOnMenuItemClickListener(::onRefreshMenuItemClicked)
                menu?.findItem(R.id.shake_sdk_action_close)?.setOnMenuItemClickListener { close(); true }
            }
            root?.findViewById<TextView>(R.id.shake_sdk_toolbar_title).also {
                it?.text = context?.getString(arguments?.getInt(DETAIL_TITLE_KEY) ?: 0)
                scrollListener = ScrollListener(it)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar()
        setupRecyclerView()

        val legacyDetailList =
            arguments?.getSerializable(DETAIL_LIST_KEY) as ArrayList<ActivityItem>
        val legacyDetailTitle = arguments?.getInt(DETAIL_TITLE_KEY) as Int
        val application = activity?.application!!
        val factory = TicketsViewModelFactory(
            application,
            legacyDetailTitle,
            legacyDetailList,
            repository,
            hasUnreadTicketsUseCase
        )
        // The view model is scoped to this fragment, so the same instance survives configuration
        // changes, and the factory's arguments are only used when it is first created.
        viewModel = ViewModelProvider(this, factory)[ActivityHistoryDetailViewModel::class.java]

        // The observers use viewLifecycleOwner, so they are removed when the view is destroyed and
        // are not duplicated when the view is recreated.
        viewModel?.getDetailsLiveData()?.observe(viewLifecycleOwner, ::submitListItems)
        viewModel?.getLogFileEvent()?.observe(viewLifecycleOwner, ::shareFile)
        viewModel?.getUnreadTicketsEvent()?.observe(viewLifecycleOwner, ::applyBadgeVisibility)
    }

    private fun onRefreshMenuItemClicked(item: MenuItem): Boolean {
        viewModel?.exportLogFile()
        return true
    }

    private fun onNavigationClicked(view: View) {
        goBack()
    }

    private fun applyBadgeVisibility(isBadgeVisible: Boolean) {
        view?.findViewById<FrameLayout>(R.id.shake_sdk_toolbar_root)
            ?.findViewById<ImageView>(R.id.shake_sdk_toolbar_badge)?.run {
                if (isBadgeVisible) visibility = View.VISIBLE else visibility = View.GONE
            }
    }

    private fun submitListItems(screenState: ScreenState) {
        adapter.submitList(screenState.components)
    }

    private fun shareFile(file: File) {
        context?.let { ShareHelper.shareFile(it, file) }
    }
}
