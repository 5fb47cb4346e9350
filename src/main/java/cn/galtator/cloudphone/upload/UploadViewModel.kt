/*
 * Holds the app-wide upload queue as a singleton view model tied to the application context. Each
 * removal method deletes matching tasks from the list in place, by status or by MD5, then reposts
 * the same list so observers refresh.
 */
package cn.galtator.cloudphone.upload

import android.annotation.SuppressLint

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.galtator.MainApplication

@SuppressLint("StaticFieldLeak")
object UploadViewModel : AndroidViewModel(MainApplication.application) {

    val uploadList = MutableLiveData<ArrayList<FileUploadTask>>(arrayListOf())

    fun removeTaskWhenSuccess() {
        uploadList.value?.removeAll {
            it.status == FileUploadTask.STATUS_SUCCESS
        }
        uploadList.postValue(uploadList.value)
    }

    fun removeTaskWhenError() {
        uploadList.value?.removeAll {
            it.status == FileUploadTask.STATUS_ERROR
        }
        uploadList.postValue(uploadList.value)
    }

    fun removeTask(fileMd5: String) {
        uploadList.value?.removeAll {
            it.fileMD5 == fileMd5
        }
        uploadList.postValue(uploadList.value)
    }

}
