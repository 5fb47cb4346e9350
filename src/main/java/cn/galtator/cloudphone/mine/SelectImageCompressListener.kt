package cn.galtator.cloudphone.mine

import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener
import top.zibin.luban.OnNewCompressListener
import java.io.File

/**
 * Hands Luban's result for a gallery picture back to the picture selector: the compressed file's
 * path, or null (keep the original) when compression failed.
 */
open class SelectImageCompressListener(
    private val listener: OnKeyValueResultCallbackListener?,
) : OnNewCompressListener {
    override fun onStart() {}

    override fun onSuccess(source: String?, compressFile: File?) {
        listener?.onCallback(source, compressFile?.absolutePath)
    }

    override fun onError(source: String?, e: Throwable?) {
        listener?.onCallback(source, null)
    }
}

/** The same hand-back for a camera photo. */
class TakePhotoCompressListener(listener: OnKeyValueResultCallbackListener?) : SelectImageCompressListener(listener)
