package com.syvinor.shake.internal

/** The "add attachment" button at the end of the attachments row (view type 0). */
internal class AddAttachmentItem : KeyedItem("add_attachment", 0)
