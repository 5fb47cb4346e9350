/*
 * Formats a UUID as 32 lowercase hex digits with no dashes.
 */
package com.galtator.analysis.internal;

import java.util.UUID;

public abstract class UuidHelper {
    public static String toHexPart(long val, final int digits) {
        // Setting the bit just above the kept digits makes Long.toHexString print exactly digits+1
        // characters, and substring(1) drops the leading 1. For val 0xA with 4 digits, 0x1000A
        // prints "1000a" and yields "000a".
        long mask = 1L << (digits * 4);
        return Long.toHexString(val & (mask - 1) | mask).substring(1);
    }

    public static String formatUuid(UUID uuid) {
        return toHexPart((uuid.getMostSignificantBits() >> 32), 8)
                + toHexPart((uuid.getMostSignificantBits() >> 16), 4)
                + toHexPart(uuid.getMostSignificantBits(), 4)
                + toHexPart((uuid.getLeastSignificantBits() >> 48), 4)
                + toHexPart(uuid.getLeastSignificantBits(), 12);
    }

}
