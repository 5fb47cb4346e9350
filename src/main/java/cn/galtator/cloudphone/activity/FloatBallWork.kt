package cn.galtator.cloudphone.activity

import com.lzf.easyfloat.EasyFloat

/**
 * Puts the float ball just shown at its remembered height; it stays docked at the side edge its
 * gravity chose.
 */
internal suspend fun showFloatBallWork(state: RenderState) {
    EasyFloat.updateFloat(RenderState.FLAG_FLOAT_BALL, 0, state.y)
}

/** Puts the text tab that replaced the ball at the ball's remembered height. */
internal suspend fun hideFloatBallWork(state: RenderState) {
    EasyFloat.updateFloat(RenderState.FLAG_FLOAT_TEXT, 0, state.y)
}
