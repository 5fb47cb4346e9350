/*
 * Reads one int field from a table in a little-endian buffer, returning zero when the field is
 * absent.
 */
package com.garritor;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class IntRecord extends BaseTable {

  public static IntRecord fromBuffer(ByteBuffer _bb) { return load(_bb, new IntRecord()); }

  public IntRecord wrap(int i, ByteBuffer newb) {
    init(i, newb);
    return this;
  }
  public void init(int _i, ByteBuffer _bb) { reset(_i, _bb); }

  public static IntRecord load(ByteBuffer _bb, IntRecord reuse) {
    _bb.order(ByteOrder.LITTLE_ENDIAN);
    // The int at the position is a relative offset, so the table starts at the position plus that
    // value.
    return (reuse).wrap(_bb.getInt(_bb.position()) + _bb.position(), _bb);
  }

  /**
   * this is an int in IntRecord
   */
  public int getValue() {
    int o = offset(4);
    return o != 0 ? bb.getInt(o + this.bbPos) : 0;
  }
}
