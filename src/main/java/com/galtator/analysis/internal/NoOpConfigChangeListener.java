/*
 * Config change listener that ignores every update and takes no action when an AnalysisConfig
 * arrives.
 */
package com.galtator.analysis.internal;

import com.galtator.analysis.AnalysisConfig;
import com.galtator.analysis.listener.ConfigChangeListener;

public final class NoOpConfigChangeListener implements ConfigChangeListener {

    @Override
    public void onConfigChange(AnalysisConfig config) {
        //do nothing
    }
}
