/*
 * Holds the protobuf map-entry prototype for the params map: string keys and values with empty
 * defaults, built from AnalysisDataProto.logParamsEntryDescriptor.
 */
package com.galtator.analysis.internal;

import com.google.protobuf.MapEntry;
import com.google.protobuf.WireFormat;

public abstract class ParamsEntryHolder {

  public static final MapEntry paramsEntry =
      MapEntry
          .newDefaultInstance(
              AnalysisDataProto.logParamsEntryDescriptor,
              WireFormat.FieldType.STRING,
              "",
              WireFormat.FieldType.STRING,
              "");
}
