/*
 * Callback that is handed an AnalysisConfig through onConfigChange.
 */
package com.galtator.analysis.listener;

import com.galtator.analysis.AnalysisConfig;

public interface ConfigChangeListener {

    void onConfigChange(AnalysisConfig config);
}
