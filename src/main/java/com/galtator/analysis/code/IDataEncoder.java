package com.galtator.analysis.code;

import java.util.Set;

/**
 * Encodes stored and uploaded bytes; the data version it generates tells which decoder reads them back.
 */
public interface IDataEncoder {

    byte[] encode(byte[] bytes);

    int generateDataVersion();

    Set<Integer> dataVersions();
}
