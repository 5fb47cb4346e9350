package cn.galtator.cloudphone.helper.adapter

/** Told when a list row's check changes; override only what is needed. */
open class SimpleOnCheckListener {
    open fun onCheck(position: Int, isChecked: Boolean) {}
}
