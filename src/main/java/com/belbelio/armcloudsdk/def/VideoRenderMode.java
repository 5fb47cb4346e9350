/*
 * Picks how the remote picture is laid into a view whose aspect ratio may differ: 1 crops to cover
 * the view, 2 fits with black bars, and 3 stretches to fill. The Companion repeats all three.
 */
package com.belbelio.armcloudsdk.def;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.annotation.AnnotationRetention;

import org.jetbrains.annotations.NotNull;

/**
 * 视频渲染布局方式类型
 *
 */
@Retention(RetentionPolicy.SOURCE)
@kotlin.annotation.Retention(value = AnnotationRetention.SOURCE)
public @interface VideoRenderMode {
    /**
     * For a 16:9 picture in a 4:3 view, COVER trims the left and right edges, FIT leaves bars
     * above and below, and FILL squeezes the picture horizontally until it fills the view.
     */
    int VIDEO_RENDER_MODE_COVER = 1;
    int VIDEO_RENDER_MODE_FIT = 2;
    int VIDEO_RENDER_MODE_FILL = 3;
    /**
     * Zero is none of these modes, so a default int selects no layout.
     */
    @NotNull
    Companion Companion = new Companion();

    final class Companion {
        /**
         * 裁剪模式,View放不下的直接裁减下来
         * 裁剪模式下，视频可能因为手机屏幕高宽比例与原始视频高宽比例不同，从而导致视频进行了裁剪。
         */
        public static final int VIDEO_RENDER_MODE_COVER = 1;
        /**
         * 等长模式，放不下留白,View放不下的留空
         * 适配模式下，视频可能因为手机屏幕高宽比例与原始视频高宽比例不同，从而导致实际展示的界面上下或者左右留有一定的黑边。
         */
        public static final int VIDEO_RENDER_MODE_FIT = 2;
        /**
         * 拉伸填充模式，View放不下的拉伸填充,拉伸填充整个view
         * 填充模式下，视频画面在竖直方向和水平方向未必等比缩放（可能导致画面被拉伸），但可以确保画面充满整个手机屏幕，不会出现黑边。
         */
        public static final int VIDEO_RENDER_MODE_FILL = 3;
        public static final Companion $$INSTANCE = new Companion();

        private Companion() {}
    }
}
