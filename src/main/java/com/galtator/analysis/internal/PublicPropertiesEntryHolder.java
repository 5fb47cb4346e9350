/*
 * Holds one shared default map-entry prototype, created once when the class loads, whose keys and
 * values are both protobuf strings.
 */
package com.galtator.analysis.internal;

import com.google.protobuf.MapEntry;
import com.google.protobuf.WireFormat;

public abstract class PublicPropertiesEntryHolder {

  /**
   * Protobuf builds and parses entries of AnalysisDataProto.analysisEntryDescriptor from this
   * default instance.
   */
  public static final MapEntry publicPropertiesEntry =
      MapEntry
          .newDefaultInstance(
              AnalysisDataProto.analysisEntryDescriptor,
              WireFormat.FieldType.STRING,
              "",
              WireFormat.FieldType.STRING,
              "");
}
