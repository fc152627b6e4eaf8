package com.syvinor.shake.internal

// Composite holder for Attachments + action callbacks
internal class FilesListItem(
    var items: List<KeyedItem>,
    val onAddClick: (() -> Unit)?,
    val onItemClick: ((index: Int) -> Unit)?,
    val onRemoveClick: ((index: Int) -> Unit)?,
    val onRetryClick: ((index: Int) -> Unit)?,
    val onPreviewClick: ((index: Int) -> Unit)?,
    id: Int,
    tag: String
) : TaggedValue(id, 4, tag
)
