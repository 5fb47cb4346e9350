/*
 * Works like the first supplier; each invoke allocates its own map.
 */
package com.belbelio.armcloudsdk.control

/**
 * 创建初始容量为5的HashMap
 */
object VolcanoCloudHashMapSupplierTwo : () -> HashMap<String, Any> {
    override fun invoke(): HashMap<String, Any> {
        return HashMap(5)
    }

}
