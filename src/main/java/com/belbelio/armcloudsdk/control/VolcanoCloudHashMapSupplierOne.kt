/*
 * Returns a newly allocated empty HashMap, presized to 5, on every invocation.
 */
package com.belbelio.armcloudsdk.control

/**
 * 创建初始容量为5的HashMap
 */
object VolcanoCloudHashMapSupplierOne : () -> HashMap<String, Any> {
    override fun invoke(): HashMap<String, Any> {
        return HashMap(5)
    }

}
