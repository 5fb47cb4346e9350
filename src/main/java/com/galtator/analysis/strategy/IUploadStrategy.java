package com.galtator.analysis.strategy;

import com.galtator.analysis.model.EventData;

/**
 * Takes stamped events and decides when they are cached and uploaded.
 */
public interface IUploadStrategy {

    void postEvent(EventData event);

    void submitDataImmediately();
}
