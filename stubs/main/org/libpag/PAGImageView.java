// Stand-in for libpag's PAGImageView (its served form is native code): an image view that keeps the
// animation file path, repeat count and playing state the app sets and reads; it draws no frames.
package org.libpag;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class PAGImageView extends AppCompatImageView {
    private String path;
    private int repeatCount = 1;
    private boolean playing;

    public PAGImageView(Context context) {
        super(context);
    }

    public PAGImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PAGImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Sets the file to play ("assets://name.pag" or a file path); null clears it and stops. */
    public void setPath(String path) {
        this.path = path;
        if (path == null) playing = false;
    }

    public String getPath() {
        return path;
    }

    /** -1 or 0 repeats forever. */
    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public void play() {
        if (path != null) playing = true;
    }

    public void pause() {
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }
}
