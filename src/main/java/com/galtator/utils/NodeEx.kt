package com.galtator.utils

import com.chad.library.adapter.base.BaseNodeAdapter
import com.chad.library.adapter.base.entity.node.BaseNode

/**
 * The list [node] stands in: its parent's children, or, for a top-level node, the adapter's
 * top-level nodes.
 */
fun BaseNodeAdapter.findSelfNodeList(node: BaseNode): MutableList<BaseNode> {
    val parentPosition = findParentNode(node)
    if (parentPosition >= 0) {
        return getItem(parentPosition).childNode ?: mutableListOf()
    }
    return data.filter { findParentNode(it) < 0 }.toMutableList()
}
