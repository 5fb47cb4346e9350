/*
 * Each call builds a new empty HashMap; no instance is reused between calls.
 */
package com.belbelio.armcloudsdk.control

/**
 * 创建初始容量为5的HashMap
 */
object GalnoLixHashMapSupplierOne : () -> HashMap<String, Any> {
    override fun invoke(): HashMap<String, Any> {
        return HashMap(5)
    }

}
