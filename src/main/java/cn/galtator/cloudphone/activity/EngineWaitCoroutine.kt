/*
 * Suspends the caller until GalnoLixEngine's engine state equals 1, checking again every 150 ms.
 */
package cn.galtator.cloudphone.activity

import com.belbelio.armcloudsdk.GalnoLixEngine

class EngineWaitCoroutine {
    suspend fun awaitEngine() {
        while (GalnoLixEngine.getEngineState() != 1) {
            kotlinx.coroutines.delay(150)
        }
    }
}
