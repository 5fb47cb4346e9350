/*
 * Holds one shared VMOSAnalysis, created eagerly when this class is first loaded.
 */
package com.galtator.analysis.internal;

import com.galtator.analysis.VMOSAnalysis;

public abstract class AnalysisHolder {
	public static final VMOSAnalysis instance = new VMOSAnalysis();
}
