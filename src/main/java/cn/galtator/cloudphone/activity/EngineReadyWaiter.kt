/*
 * Waits for engine readiness without a timeout; only coroutine cancellation stops it early.
 */
package cn.galtator.cloudphone.activity

import com.belbelio.armcloudsdk.GalnoLixEngine
import kotlinx.coroutines.delay

/** 每 150ms 轮询一次，直到引擎状态变为 1 */
internal suspend fun awaitEngineReady() {
    while (GalnoLixEngine.getEngineState() != 1) {
        delay(150)
    }
}
