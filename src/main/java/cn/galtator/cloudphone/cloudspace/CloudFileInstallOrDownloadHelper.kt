/*
 * Builds one add-task request for every pairing of a target cloud machine with a task content and
 * sends it through httpCall2. On success it changes the status of the selected items and records
 * which task ids belong to each file id. That record is a JSON list in VMOSMMKV config under
 * "uploadTaskInfo", and each successful call reads it, merges into it and writes it back.
 */
package cn.galtator.cloudphone.cloudspace

import cn.galtator.cloudphone.helper.VMOSMMKV
import cn.galtator.cloudphone.service.httpCall2
import cn.galtator.cloudphone.service.vo.AddTaskRequest
import cn.galtator.cloudphone.service.vo.BaseResponseV2
import cn.galtator.cloudphone.service.vo.CloudFileEntity
import cn.galtator.cloudphone.upload.util.JsonUtils
import cn.galtator.cloudphone.upload.util.bean.Task
import cn.galtator.cloudphone.upload.util.bean.TaskRecordInfo
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.galtator.R
import com.galtator.bean.cvm.CloudVM
import com.galtator.utils.toJson
import com.britenia.ability.utils.ResUtil

object CloudFileInstallOrDownloadHelper {

    /** 日志 */
    private const val TAG = "CloudFileInstallOrDownloadHelper"

    /**
     * 安装或下载到云机
     *
     * @param taskContent 任务列表
     * @param targetCvmList 目标实例
     * @param operatorType 操作类型
     * @param currentSelectedItem 当前批量下载的项目
     */
    suspend fun installOrDownloadToRemote(
        taskContent: List<TaskContent>,
        targetCvmList: List<CloudVM>,
        operatorType: Int,
        currentSelectedItem: List<CloudFileEntity>?
    ): BaseResponseV2<List<Task>?> {
        // Each target machine gets one entry per task content, so 2 machines and 3 contents give 6
        // entries. Each entry carries that machine's identifiers and the content serialized to
        // JSON.
        val taskList = targetCvmList.flatMap {
            taskContent.map { content ->
                AddTaskRequest.DataBean(
                    deviceIp = it.deviceIp,
                    equipmentId = it.equipmentId,
                    padCode = it.padCode,
                    padIp = it.padIp,
                    padSn = it.padSn,
                    operationType = operatorType,
                    taskContent = content.toJson()
                )
            }
        }
        val resp = httpCall2<List<Task>?> { cloudApiService ->
            val request = AddTaskRequest()
            request.taskList = taskList
            cloudApiService.addPadTaskByJiGuang(request)
        }
        // The toast, the status change and the record update happen only when the response is OK,
        // but the response is returned either way.
        if (resp.isOk()) {
            ToastUtils.showShort(ResUtil.getString(R.string.crate_task_success))
            currentSelectedItem?.forEach {
                // 启用现实任务的下载状态
                it.status = 70010
            }
            // Each returned task's content JSON is parsed back into TaskContent to recover its
            // fileId.
            resp.data?.takeIf { it.isNotEmpty() }?.let { taskDataList ->
                val list =
                    taskDataList.map { item -> item?.taskId to GsonUtils.fromJson(item?.taskContent, TaskContent::class.java) }
                //记录文件对应的任务id
                val uploadInfoList =
                    JsonUtils.fromJson<List<TaskRecordInfo>>(
                        VMOSMMKV.config().getString("uploadTaskInfo", null)
                    ).let { s -> s?.toMutableList() ?: arrayListOf() }

                list.forEach {
                    // Task ids for a fileId that already has a record are appended to it, and a
                    // new fileId gets a new record.
                    val record = uploadInfoList.find { r -> r.fileId == it.second.fileId }
                        ?: TaskRecordInfo(arrayListOf(), it.second.fileId).also { r -> uploadInfoList.add(r) }
                    record.taskIds.add(it.first!!)
                }
                // The whole merged list replaces the previously stored value.
                VMOSMMKV.config().putString("uploadTaskInfo", uploadInfoList.toJson())
            }
        }

        return resp
    }
}
