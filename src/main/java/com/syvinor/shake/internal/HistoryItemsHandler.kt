package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.Attachment

/** What the report screens ask of their activity (ShakeActivity): navigation and closing. */
internal interface HistoryItemsHandler {
    fun onRecordVideo()
    fun showNewTicket()
    fun onGrabScreenshot()
    fun showActivityHistory()
    fun showInspect()
    fun goBack()
    fun closeShake()
    fun showChat(ticketId: String)
    fun showActivityHistoryDetail(title: Int, items: ArrayList<ActivityItem>)
    fun showTicketMark(attachment: Attachment)
    fun closeShakeWithReport()
}
