/*
 * Shows the inspect screen for the report in progress. It sets up the toolbar and the list, then
 * builds InspectScreenViewModel around the report held by NewTicketViewModel. It turns that view
 * model's LiveData into list updates, calls on listener and the unread badge.
 */
package com.syvinor.shake.internal

import android.os.Bundle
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
import com.syvinor.shake.internal.domain.models.ShakeReport
import com.syvinor.shake.ui.base.ShakeFragment

/** The inspect screen of the report being written: its activity history, metadata and crash. */
internal class ChatListScreen : ShakeFragment(R.layout.shake_sdk_home_fragment) {

    private val adapter = ComponentAdapter2()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val toolbarRoot = view.findViewById<FrameLayout>(R.id.shake_sdk_toolbar_root)
        toolbarRoot?.findViewById<MaterialToolbar>(R.id.shake_sdk_toolbar)?.apply {
            navigationIcon = ContextCompat.getDrawable(context, R.drawable.shake_sdk_ic_back)
            setNavigationOnClickListener { goBack() }
        }
        toolbarRoot?.findViewById<TextView>(R.id.shake_sdk_toolbar_title)?.setText(R.string.shake_sdk_inspect_ticket_title)
        view.findViewById<RecyclerView>(R.id.shake_sdk_recycler_ui)?.apply {
            layoutManager = LinearLayoutManager(context)
            // The qualified this is needed because inside apply a bare adapter names the
            // RecyclerView's own property.
            adapter = this@ChatListScreen.adapter
        }

        // Takes the report from the NewTicketViewModel in the registry's shared store, so both
        // screens work on the same ShakeReport object; with no store an empty report is used.
        val report = DependencyRegistry.getViewModelStore()?.let {
            ViewModelProvider(it, ViewModelProvider.NewInstanceFactory())[NewTicketViewModel::class.java].shakeReport
        } ?: ShakeReport()
        // The registry must already hold a HasUnreadTicketsUseCase, as the !! throws on null.
        val factory = ReportViewModelFactory(
            requireActivity().application,
            report,
            DependencyRegistry.getGetUserUseCase(),
            DependencyRegistry.getReportUseCase(),
            DependencyRegistry.getHasUnreadTicketsUseCase()!!,
        )
        val viewModel = ViewModelProvider(this, factory)[InspectScreenViewModel::class.java]
        // Observing with viewLifecycleOwner stops delivery when the view is destroyed and avoids
        // doubled observers when it is recreated.
        viewModel.screenState.observe(viewLifecycleOwner) { adapter.submitList(it.components) }
        viewModel.activityHistoryOpened.observe(viewLifecycleOwner) { listener?.showActivityHistory() }
        viewModel.metadataItems.observe(viewLifecycleOwner) {
            listener?.showActivityHistoryDetail(R.string.shake_sdk_inspect_ticket_metadata_button, it)
        }
        viewModel.crashItems.observe(viewLifecycleOwner) {
            listener?.showActivityHistoryDetail(R.string.shake_sdk_inspect_ticket_crash_button, it)
        }
        // GONE, not INVISIBLE, so a hidden badge takes no space in the toolbar.
        viewModel.hasUnreadTickets.observe(viewLifecycleOwner) { visible ->
            toolbarRoot?.findViewById<ImageView>(R.id.shake_sdk_toolbar_badge)?.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }
}
