// Stand-in for Luban's compression callback (an image compression library, not served on Maven
// Central): told when a run starts, and per source image its compressed file or its error.
package top.zibin.luban;

import java.io.File;

public interface OnNewCompressListener {
    void onStart();

    void onSuccess(String source, File compressFile);

    void onError(String source, Throwable e);
}
