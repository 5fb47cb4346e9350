/*
 * Writes one four-field table through a TableBuilder: createTable opens a table sized for four
 * slots, adds a timestamp, a length, a completion flag and a type byte, then closes the table and
 * returns the int that endTable yields.
 */
package com.garritor;

public final class PacketWriter extends BaseTable {

    public static int createTable(TableBuilder builder,
                                  byte type,
                                  boolean completed,
                                  int length,
                                  long timestamp) {
        // The 4 matches the slot indexes 0 to 3 used by the add helpers below. The fields are
        // added widest first, long, int, boolean and then byte, which is the reverse of their slot
        // order.
        builder.startTable(4);
        addLong(builder, timestamp);
        addInt(builder, length);
        addBool(builder, completed);
        addByte(builder, type);
        return endTable(builder);
    }

    public static void addByte (TableBuilder builder, byte type) {
        // Each helper passes a fixed slot index, the value, and a default value of matching type
        // as its third argument.
        builder.addByte(0, type, 0);
    }

    public static void addBool (TableBuilder builder, boolean completed) {
        builder.addBoolean(1, completed, true);
    }

    public static void addInt (TableBuilder builder, int length) {
        builder.addInt(2, length, 0);
    }

    public static void addLong (TableBuilder builder, long timestamp) {
        builder.addLong(3, timestamp, 0L);
    }

    public static int endTable (TableBuilder builder) {
        return builder.endTable();
    }
}
