/*
 * Works like the first supplier: every call allocates a separate empty map.
 */
package com.belbelio.armcloudsdk.control

/**
 * 创建初始容量为5的HashMap
 */
object GalnoLixHashMapSupplierTwo : () -> HashMap<String, Any> {
    override fun invoke(): HashMap<String, Any> {
        return HashMap(5)
    }

}
