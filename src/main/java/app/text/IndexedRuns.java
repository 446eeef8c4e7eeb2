/*
 * Gives indexed access to TextSource runs, alongside a length.
 */
package app.text;

import org.jetbrains.annotations.NotNull;

public interface IndexedRuns {
    @NotNull
    TextSource runAt(int index);

    int getLength();
}
