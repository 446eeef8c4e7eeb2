package app.text;

import ud.l_2;
import ud.m_2;

public interface TextSource {
    @l_2
    String getText();

    @l_2
    String getLabel();

    @l_2
    String getTitle();

    @m_2
    String getSubtitle();

    @l_2
    String resolve(@l_2 String key);

    /**
     * Each run from IndexedRuns is itself a TextSource, so runs can nest further runs.
     */
    @l_2
    IndexedRuns getRuns();
}
