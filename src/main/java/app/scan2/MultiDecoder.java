package app.scan2;

import d1.c_2;
import d1.e;
import d1.m_2;
import d1.r_2;

import java.util.Map;

/**
 * Decodes several distinct results from a single image.
 */
public interface MultiDecoder {

    r_2[] decodeMultiple(c_2 image) throws m_2;

    /**
     * The hint map may be null, as RecursiveMultiDecoder.decodeMultiple passes.
     */
    r_2[] decodeMultipleWithHints(c_2 image, Map<e, ?> hints)
            throws m_2;
}
