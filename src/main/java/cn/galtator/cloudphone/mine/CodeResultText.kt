package cn.galtator.cloudphone.mine

import cn.galtator.cloudphone.service.vo.BaseResponseV3

/** The codes a batch call refused, one line each: "code: reason". */
internal fun List<BaseResponseV3.CodeResult>?.failedCodesText(): String =
    orEmpty().filter { !it.isOk() }.joinToString("\n") { "${it.activeCode}: ${it.msg}" }

/** One code per line; blank lines are dropped and CRLF input is split as LF. */
internal fun CharSequence.codeLines(): List<String> =
    toString().replace("\r", "").split("\n").map { it.trim() }.filter { it.isNotEmpty() }
