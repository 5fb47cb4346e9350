/*
 * Holds only a nullable task id; as a plain class, it compares by identity.
 */
package cn.galtator.cloudphone.service.vo

class PadScreenshotsTaskResp(val taskId: Long? = null)
