package com.galtator

import com.flyco.tablayout.listener.CustomTabEntity

/** One tab of a tab bar: its title and, where the bar shows icons, its selected/unselected icon. */
class TabEntity(
    private val title: String,
    private val selectedIcon: Int = 0,
    private val unSelectedIcon: Int = 0,
) : CustomTabEntity {
    override fun getTabTitle(): String = title

    override fun getTabSelectedIcon(): Int = selectedIcon

    override fun getTabUnselectedIcon(): Int = unSelectedIcon
}
