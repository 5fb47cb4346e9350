// Stand-in for WebRTC's video view (the library's work is native): a plain SurfaceView the Tencent
// stream screen's layout holds and hands to its player, which draws nothing in it.
package org.webrtc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class SurfaceViewRenderer extends SurfaceView {
    public SurfaceViewRenderer(Context context) {
        super(context);
    }

    public SurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
