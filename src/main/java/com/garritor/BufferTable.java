/*
 * Reads a table laid out in FlatBuffers style from a little-endian ByteBuffer. initRoot finds
 * where the table starts, and getCount and getLabel read field slots 4 and 6, giving 0 or null
 * when fieldOffset returns 0 for that slot.
 */
package com.garritor;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * BufferTable（FlatBuffers 风格的 Table）
 */
public final class BufferTable extends BaseTable {

    public static BufferTable getRootAs(ByteBuffer _bb) {
        return initRoot(_bb, new BufferTable());
    }

    public BufferTable assign(int _i, ByteBuffer _bb) {
        init(_i, _bb);
        return this;
    }

    public void init(int _i, ByteBuffer _bb) {
        resetTable(_i, _bb);
    }

    public static BufferTable initRoot(ByteBuffer _bb, BufferTable table) {
        _bb.order(ByteOrder.LITTLE_ENDIAN);
        // The int at the current position is a relative offset, so adding the position gives the
        // table's absolute index; for example, a value of 12 read at position 4 places the table
        // at 16.
        return table.assign(_bb.getInt(_bb.position()) + _bb.position(), _bb);
    }

    public String getLabel() {
        int o = fieldOffset(6);
        return o != 0 ? readString(o + this.bbPos) : null;
    }

    public int getCount() {
        int o = fieldOffset(4);
        return o != 0 ? bb.getInt(o + this.bbPos) : 0;
    }
}
