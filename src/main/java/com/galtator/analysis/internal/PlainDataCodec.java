/*
 * Pass-through codec that returns bytes unchanged in both directions.
 */
package com.galtator.analysis.internal;

import com.galtator.analysis.code.IDataDecoder;
import com.galtator.analysis.code.IDataEncoder;

import java.util.HashSet;
import java.util.Set;

public final class PlainDataCodec implements IDataEncoder, IDataDecoder {

    public final HashSet<Integer> versions = new HashSet<>();

    /**
     * Claims versions 0 through 3, so rows stored under any of them decode unchanged.
     */
    public PlainDataCodec() {
        HashSet<Integer> versionSet = versions;
        versionSet.add(0);
        versionSet.add(1);
        versionSet.add(2);
        versionSet.add(3);
    }

    @Override
    public Set<Integer> dataVersions() {
        return versions;
    }

    @Override
    public byte[] decode(byte[] body) {
        //no action on decode
        return body;
    }

    @Override
    public byte[] encode(byte[] body) {
        return body;
    }

    @Override
    public int generateDataVersion() {
        // New rows written through this codec are tagged 3, which readers treat as a byte_data row
        // because it is 2 or more.
        return 3;
    }
}
