package app.text;

import ud.l_2;

/**
 * Extends TextSource, so implementers must also supply all six TextSource methods.
 */
public interface StringTransformer extends TextSource {
    @l_2
    String transform(@l_2 String str);

    @l_2
    String join(@l_2 String prefix, @l_2 String suffix);
}
