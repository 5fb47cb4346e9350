package com.galtator.analysis.code;

import java.util.Set;

/**
 * Decodes bytes written with one of its data versions.
 */
public interface IDataDecoder {

    byte[] decode(byte[] bytes);

    Set<Integer> dataVersions();
}
