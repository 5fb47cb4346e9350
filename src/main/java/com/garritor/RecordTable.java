/*
 * Reads and writes a four-slot table. writeRecord builds one by adding slots 3, 2, 1 and 0 between
 * startObject and endObject. fromBuffer locates a table in a buffer so the two string getters can
 * read the slots at offsets 4 and 6.
 */
package com.garritor;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class RecordTable extends BaseTable {
   public static RecordTable fromBuffer(ByteBuffer buffer) {
      return initFromBuffer(buffer, new RecordTable());
   }

   public RecordTable initAt(int position, ByteBuffer buffer) {
      this.wrapBuffer(position, buffer);
      return this;
   }

   public void wrapBuffer(int position, ByteBuffer buffer) {
      this.reset(position, buffer);
   }

   public static RecordTable initFromBuffer(ByteBuffer buffer, RecordTable table) {
      // Switches the caller's buffer to little-endian as a side effect, then treats the int at the
      // current position as the distance to the table. For example, position 8 holding 12 places
      // the table at 20. getInt with an index leaves the buffer's position unchanged.
      buffer.order(ByteOrder.LITTLE_ENDIAN);
      return table.initAt(buffer.getInt(buffer.position()) + buffer.position(), buffer);
   }

   public static void addThirdField(FlatBufferBuilder builder, int value) {
      builder.addOffset(2, value, 0);
   }

   public String getSecondString() {
      int offset;
      // A fieldOffset of 0 yields null. Otherwise the string is read at that offset plus tablePos.
      return (offset = this.fieldOffset(6)) != 0 ? this.readString(offset + this.tablePos) : null;
   }

   public static void addSecondField(FlatBufferBuilder builder, int value) {
      builder.addOffset(1, value, 0);
   }

   public String getFirstString() {
      int offset;
      return (offset = this.fieldOffset(4)) != 0 ? this.readString(offset + this.tablePos) : null;
   }

   public static int writeRecord(FlatBufferBuilder builder, int first, int second, int third, long fourth) {
      builder.startObject(4);
      addFourthField(builder, fourth);
      addThirdField(builder, third);
      addSecondField(builder, second);
      addFirstField(builder, first);
      return endObject(builder);
   }

   public static void addFirstField(FlatBufferBuilder builder, int value) {
      builder.addOffset(0, value, 0);
   }

   public static void addFourthField(FlatBufferBuilder builder, long value) {
      builder.addLong(3, value, 0L);
   }

   public static int endObject(FlatBufferBuilder builder) {
      return builder.endObject();
   }
}
