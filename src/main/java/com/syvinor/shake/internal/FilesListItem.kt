package com.syvinor.shake.internal

// Composite holder for Attachments + action callbacks
internal class FilesListItem(
    var items: List<KeyedItem>,
    val onAddPressed: () -> Unit,
    val onRemovePressed: (index: Int) -> Unit,
    val onVideoPressed: (index: Int) -> Unit,
    val onImagePressed: (index: Int) -> Unit,
    val onOtherPressed: (index: Int) -> Unit,
    id: Int,
    type: String
) : TaggedValue(id, 4, type
)
