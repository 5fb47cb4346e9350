/*
 * Reads a table from a little-endian buffer and exposes two string fields and one int field.
 * Absent strings read as null and an absent count reads as zero.
 */
package com.garritor;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class NamedRecord extends BaseTable {

  public static NamedRecord fromBuffer(ByteBuffer _bb) { return load(_bb, new NamedRecord()); }

  public NamedRecord wrap(int i, ByteBuffer newb) {
    init(i, newb);
    return this;
  }
  public void init(int _i, ByteBuffer _bb) { reset(_i, _bb); }

  public static NamedRecord load(ByteBuffer _bb, NamedRecord reuse) {
    _bb.order(ByteOrder.LITTLE_ENDIAN);
    // The table sits at the buffer position plus the int stored there.
    return (reuse).wrap(_bb.getInt(_bb.position()) + _bb.position(), _bb);
  }

  public String getName() {
    int o = offset(8);
    return o != 0 ? readString(o + this.bbPos) : null;
  }

  public String getLabel() {
    int o = offset(6);
    return o != 0 ? readString(o + this.bbPos) : null;
  }

  public int getCount() {
    int o = offset(4);
    return o != 0 ? bb.getInt(o + this.bbPos) : 0;
  }
}
