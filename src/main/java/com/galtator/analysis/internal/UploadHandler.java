/*
 * Handler bound to the given looper that forwards each non-null message to an
 * UploadMessageHandler, so upload work runs on that looper's thread.
 */
package com.galtator.analysis.internal;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class UploadHandler extends Handler {
  public static final int defaultWhat;
  public final UploadMessageHandler callback;

  public UploadHandler(Looper looper, UploadMessageHandler callback) {
    super(looper);
    this.callback = callback;
  }

  @Override
  public final void handleMessage(Message message) {
    super.handleMessage(message);
    if (message != null) {
      this.callback.handleMessage(message);
    }
  }

  static {
    defaultWhat = 0;
  }
}
