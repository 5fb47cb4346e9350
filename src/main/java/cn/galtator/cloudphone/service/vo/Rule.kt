package cn.galtator.cloudphone.service.vo

/** One coupon rule: [type] is a [ScopeApplicationEnum] code, [objectData] the id or value it needs. */
data class Rule(
    val type: Int? = null,
    val objectData: Int? = null,
)
