/*
 * Writes a three-slot table. writeStats opens an object of three slots, adds the long in slot 2,
 * then the offset in slot 1, then the int in slot 0, and returns what endObject gives back.
 */
package com.garritor;

public final class AudioStatsBuilder extends BaseTable {
   public static int writeStats(FlatBufferBuilder builder, int first, int second, long third) {
      builder.startObject(3);
      addThirdField(builder, third);
      addSecondField(builder, second);
      addFirstField(builder, first);
      return endObject(builder);
   }

   public static void addSecondField(FlatBufferBuilder builder, int value) {
      builder.addOffset(1, value, 0);
   }

   public static void addFirstField(FlatBufferBuilder builder, int value) {
      builder.addInt(0, value, 0);
   }

   public static void addThirdField(FlatBufferBuilder builder, long value) {
      builder.addLong(2, value, 0L);
   }

   public static int endObject(FlatBufferBuilder builder) {
      return builder.endObject();
   }
}
