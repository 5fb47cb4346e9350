/*
 * Builds the protobuf reflection metadata for two message types and their map-entry types from an
 * embedded serialized file descriptor, once, at class initialization. The static block parses the
 * descriptor, picks message types and nested types by position, and pairs each one with a field
 * accessor table whose camel-case names follow field order. Other code reads the public static
 * fields, so every value is ready as soon as the class is loaded.
 */
package com.galtator.analysis.internal;

import com.google.protobuf.Descriptors;
import com.google.protobuf.GeneratedMessageV3;

public abstract class AnalysisDataProto {
  public static final Descriptors.Descriptor analysisDescriptor;
  public static final GeneratedMessageV3.FieldAccessorTable analysisFieldAccessorTable;
  public static final Descriptors.Descriptor analysisEntryDescriptor;
  public static final Descriptors.Descriptor logDescriptor;
  public static final GeneratedMessageV3.FieldAccessorTable logFieldAccessorTable;
  public static final Descriptors.Descriptor logParamsEntryDescriptor;

  static {
    String[] descriptorData = {
      "\n\026VMOSAnalysisData.proto\022\021com.vmos.analy"
          + "sis\"\347\001\n\010Analysis\022#\n\003log\030\001 \003(\0132\026.com.vmo"
          + "s.analysis.Log\022\r\n\005appId\030\002 \001(\t\022\023\n\013dataVer"
          + "sion\030\003 \001(\005\022K\n\020publicProperties\030\004 \003(\01321.c"
          + "om.vmos.analysis.Analysis.PublicProperti"
          + "esEntry\022\014\n\004type\030\005 \001(\005\0327\n\025PublicPropertie"
          + "sEntry\022\013\n\003key\030\001 \001(\t\022\r\n\005value\030\002 \001(\t:\0028\001\"\357\001"
          + "\n\003Log\0226\n\006params\030\001 \003(\0132&.com.galtator.analys"
          + "is.Log.ParamsEntry\022\017\n\007eventId\030\002 \001(\t\022\021\n\tt"
          + "imestamp\030\003 \001(\003\022\023\n\013versionCode\030\004 \001(\003\022\023\n\013v"
          + "ersionName\030\005 \001(\t\022\017\n\007channel\030\006 \001(\t\022\020\n\010dev"
          + "iceId\030\007 \001(\t\022\020\n\010eventUid\030\010 \001(\t\032-\n\013ParamsE"
          + "ntry\022\013\n\003key\030\001 \001(\t\022\r\n\005value\030\002 \001(\t:\0028\001b\006pr"
          + "oto3"
    };
    // internalBuildGeneratedFileFrom joins the string chunks into the descriptor bytes. The empty
    // dependency array means the descriptor imports no other proto file. Malformed bytes make
    // class initialization fail.
    Descriptors.FileDescriptor descriptor = Descriptors.FileDescriptor
            .internalBuildGeneratedFileFrom(descriptorData,
                    new Descriptors.FileDescriptor[]{});
    // Indices 0 and 1 follow the order in which the top-level messages are declared in the
    // embedded descriptor, so they must change together with it.
    analysisDescriptor =
            descriptor.getMessageTypes().get(0);
    // The names must list one entry per field in declaration order, or reflective get and set
    // calls map to the wrong field.
    analysisFieldAccessorTable = new
            GeneratedMessageV3.FieldAccessorTable(
            analysisDescriptor,
            new String[]{"Log", "AppId", "DataVersion", "PublicProperties", "Type",});
    // Map fields are modelled as nested entry messages with a key and a value, so the first nested
    // type is taken here.
    analysisEntryDescriptor =
            analysisDescriptor.getNestedTypes().get(0);
    new GeneratedMessageV3.FieldAccessorTable(
            analysisEntryDescriptor,
            new String[]{"Key", "Value",});
    logDescriptor =
            descriptor.getMessageTypes().get(1);
    logFieldAccessorTable = new
            GeneratedMessageV3.FieldAccessorTable(
            logDescriptor,
            new String[]{"Params", "EventId", "Timestamp", "VersionCode", "VersionName", "Channel", "DeviceId", "EventUid",});
    logParamsEntryDescriptor =
            logDescriptor.getNestedTypes().get(0);
    new GeneratedMessageV3.FieldAccessorTable(
            logParamsEntryDescriptor,
            new String[]{"Key", "Value",});
  }
}
