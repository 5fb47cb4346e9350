package com.galtator.model

/**
 * A group's selection in the group tree. Tapping the group's selector moves to [nextState]: a
 * group that is not wholly selected (none or some of its devices) becomes wholly selected, and a
 * wholly selected one becomes unselected.
 */
enum class SelectState {
    UNSELECT,
    HALF_SELECT,
    SELECTED;

    /** True only for a wholly selected group. */
    val isSelected: Boolean
        get() = this == SELECTED

    val nextState: SelectState
        get() = if (this == SELECTED) UNSELECT else SELECTED
}
