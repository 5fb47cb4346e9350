/*
 * Names the folders an uploaded file can be stored in, as relative paths mirrored on the
 * Companion.
 */
package com.belbelio.armcloudsdk.def;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.annotation.AnnotationRetention;

import org.jetbrains.annotations.NotNull;

/**
 *
 * 文件上传存储类型
 */
@Retention(RetentionPolicy.SOURCE)
@kotlin.annotation.Retention(value = AnnotationRetention.SOURCE)
public @interface UploadFilePath {
    /**
     * Every path starts and ends with a slash, so a file name can be appended directly:
     * PATH_DOWNLOAD + "a.txt" gives "/Download/a.txt". A root prefix that already ends in "/"
     * would give a double slash.
     */
    @NotNull
    String PATH_DOWNLOAD = "/Download/";
    @NotNull
    String PATH_DCIM = "/DCIM/";
    @NotNull
    String PATH_DOCUMENTS = "/Documents/";
    @NotNull
    String PATH_MOVIES = "/Movies/";
    @NotNull
    String PATH_MUSIC = "/Music/";
    @NotNull
    String PATH_PICTURES = "/Pictures/";
    @NotNull
    Companion Companion = new Companion();

    /**
     * Values here must match the annotation's strings exactly, case included, since "/DCIM/" and
     * "/Dcim/" name different folders on a case-sensitive file system.
     */
    final class Companion {
        /**
         * 下载
         */
        @NotNull
        public static final String PATH_DOWNLOAD = "/Download/";
        /**
         * DCIM
         */
        @NotNull
        public static final String PATH_DCIM = "/DCIM/";
        /**
         * Documents
         */
        @NotNull
        public static final String PATH_DOCUMENTS = "/Documents/";
        /**
         * Movies
         */
        @NotNull
        public static final String PATH_MOVIES = "/Movies/";
        /**
         * Music
         */
        @NotNull
        public static final String PATH_MUSIC = "/Music/";
        /**
         * Pictures
         */
        @NotNull
        public static final String PATH_PICTURES = "/Pictures/";
        public static final Companion $$INSTANCE = new Companion();

        private Companion() {}
    }
}
