/*
 * Turns the files picked on the upload screen into upload tasks, queues them in the shared
 * UploadViewModel list and then leaves the screen. run first clears the loading and selection UI
 * and builds one FileUploadTask per selected item. It appends each task to the queue, opens
 * CloudSpaceActivity when VMs were chosen, posts the upload-list event and finishes the activity.
 */
package cn.galtator.cloudphone.upload

import androidx.lifecycle.MutableLiveData

import cn.galtator.cloudphone.cloudspace.CloudSpaceActivity
import cn.galtator.cloudphone.upload.listener.SelectOperatorCallback

import com.tencent.mars.xlog.Log
import com.britenia.ability.foundation.message.eventbus.EventMessage
import com.britenia.ability.foundation.message.eventbus.GlobalEventBus

internal class UploadSubmission(
    private val activity: UploadActivity,
    private val ui: SelectOperatorCallback.SelectorUi,
    private val config: SelectOperatorCallback.SelectConfig,
) {

    fun run() {
        activity.dismissLoading()
        ui.cleanSelected()
        ui.clearButtonLoadingStatus()
        val bean = activity.mSelectedItemList.map { item ->
            val fileName = item.fileName
            // This is the visible fragment's position counted from one, so the first fragment
            // yields 1, and every task in this batch gets the same value.
            val index = activity.mFragments.indexOf(activity.getCurrentFragment()) + 1
            FileUploadTask(
                fileName = fileName,
                fileIndex = MutableLiveData(index),
                autoInstall = MutableLiveData(config.autoInstall),
                fileNeedParseFrom = activity.mSelectedCvmList,
            ).apply {
                filePath = item.filePath
                fileSize = item.fileSize
                // The pager's current page is likewise stored counting from one.
                fileType.value = activity.mBinding.vp2CvmUpload.currentItem + 1
            }
        }
        bean.forEach {
            // The list is changed in place and then reposted so observers see the change; the
            // already-queued check runs only when the queue already has entries.
            if (UploadViewModel.uploadList.value.isNullOrEmpty()) {
                UploadViewModel.uploadList.value?.add(it)
                UploadViewModel.uploadList.postValue(UploadViewModel.uploadList.value)
            } else {
                Log.i(
                    "UploadActivity",
                    "doUpload: ${activity.containerFile(it.filePath)}   ${it.filePath}"
                )
                // Skip files that are already queued
                if (!activity.containerFile(it.filePath)) {
                    UploadViewModel.uploadList.value?.add(it)
                    UploadViewModel.uploadList.postValue(UploadViewModel.uploadList.value)
                }
            }
        }
        val message = EventMessage().apply {
            action = "SEND_NEED_UPLOAD_LIST"
        }
        if (!activity.mSelectedCvmList.isNullOrEmpty()) {
            CloudSpaceActivity.startCloudSpaceActivity(
                activity,
                config.pageIndex,
                activity.mSelectedCvmList,
                true,
            )
        }
        GlobalEventBus.getInstance().publisher.post(message)
        activity.finish()
    }
}
