package com.galtator.analysis;

import android.content.Context;

import com.galtator.analysis.cache.ICacheManager;
import com.galtator.analysis.code.IDataDecoder;
import com.galtator.analysis.code.IDataEncoder;
import com.galtator.analysis.interceptor.CommonPropertiesInterceptor;
import com.galtator.analysis.internal.AndroidLogPrinter;
import com.galtator.analysis.internal.OkHttpUploader;
import com.galtator.analysis.internal.PlainDataCodec;
import com.galtator.analysis.internal.ProcessGuardedCacheManager;
import com.galtator.analysis.internal.UploadScheduler;
import com.galtator.analysis.listener.EventDataInterceptor;
import com.galtator.analysis.network.INetworkUpload;
import com.galtator.analysis.strategy.IUploadStrategy;
import com.galtator.analysis.utils.LoggerPrinter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the SDK works with: the upload address, the event cache (SQLite), the upload strategy
 * (batching and back-off), the uploader, the encoder of stored and uploaded bytes and the decoders
 * that read stored bytes back by their data version.
 */
public class AnalysisConfig {
    /** Upload address in debug mode and in release mode. */
    public String debugUrl;
    public String releaseUrl;
    /** Request headers (also sent as public properties) and public properties of each report; none unless set. */
    public CommonPropertiesInterceptor requestHeaderInterceptor;
    public CommonPropertiesInterceptor commonPropertiesInterceptor;

    private final List<EventDataInterceptor> interceptors = new ArrayList<>();
    private final IUploadStrategy uploadStage;
    private final LoggerPrinter loggerPrinter = new AndroidLogPrinter();
    private final ICacheManager cacheManager;
    private final INetworkUpload networkUpload = new OkHttpUploader();
    private final IDataEncoder encoder;
    private final Map<Integer, IDataDecoder> decoders = new HashMap<>();
    private boolean enable = true;

    /**
     * encoder null means plain bytes; a GzipAESDataCipherEncoder compresses and encrypts them.
     */
    public AnalysisConfig(Context context, String url, IDataEncoder encoder) {
        this.debugUrl = url;
        this.releaseUrl = url;
        this.encoder = encoder != null ? encoder : new PlainDataCodec();
        addDecoder(new PlainDataCodec());
        if (this.encoder instanceof IDataDecoder) {
            addDecoder((IDataDecoder) this.encoder);
        }
        this.cacheManager = new ProcessGuardedCacheManager(context, "analysis_event.db");
        this.uploadStage = new UploadScheduler();
    }

    private void addDecoder(IDataDecoder decoder) {
        for (Integer version : decoder.dataVersions()) {
            decoders.put(version, decoder);
        }
    }

    public List<EventDataInterceptor> getInterceptor() {
        return interceptors;
    }

    public IUploadStrategy getUploadStage() {
        return uploadStage;
    }

    public LoggerPrinter getLoggerPrinter() {
        return loggerPrinter;
    }

    public ICacheManager getCacheManger() {
        return cacheManager;
    }

    public INetworkUpload getNetworkUpload() {
        return networkUpload;
    }

    public IDataEncoder getEncoder() {
        return encoder;
    }

    public Map<Integer, IDataDecoder> getDecoders() {
        return decoders;
    }

    public CommonPropertiesInterceptor getRequestHeaderInterceptor() {
        return requestHeaderInterceptor;
    }

    public CommonPropertiesInterceptor getCommonPropertiesInterceptor() {
        return commonPropertiesInterceptor;
    }

    /** A disabled config keeps caching events but uploads none. */
    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
