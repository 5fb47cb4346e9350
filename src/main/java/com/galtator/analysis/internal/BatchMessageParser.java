/*
 * Parses protobuf input into a ReportLogs message by merging it into a new builder. Whatever the
 * read failure, the thrown InvalidProtocolBufferException carries the part parsed so far as its
 * unfinished message.
 */
package com.galtator.analysis.internal;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.UninitializedMessageException;

import java.io.IOException;

public final class BatchMessageParser extends AbstractParser<ReportLogs> {

  @Override
  public ReportLogs parsePartialFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    ReportLogs.Builder builder = ReportLogs.newBuilder();
    try {
      builder.mergeFrom(input, extensionRegistry);
    } catch (InvalidProtocolBufferException e) {
      throw e.setUnfinishedMessage(builder.buildPartial());
    } catch (UninitializedMessageException e) {
      throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
    } catch (IOException e) {
      throw new InvalidProtocolBufferException(e).setUnfinishedMessage(builder.buildPartial());
    }
    // buildPartial skips the required-field check, so the result may be incomplete;
    // AbstractParser's non-partial parse methods add that check.
    return builder.buildPartial();
  }
}
