package app.text;

import ud.l_2;

public interface IndexedRuns {
    /**
     * Returns TextSource, so every run offers its own text, label and nested runs.
     */
    @l_2
    TextSource runAt(int index);

    int getLength();
}
