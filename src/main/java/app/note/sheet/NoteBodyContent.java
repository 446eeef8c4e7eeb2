/*
 * Captures the fourteen arguments of a note body call and, when invoked with a Composer and an
 * Integer, hands them to NoteBodyKt.restartNoteBody in constructor order, not in the order the
 * fields are declared.
 */
package app.note.sheet;

import androidx.compose.runtime.Composer;

import com.prileza.check.list.domain.room.po.NoteEntity;
import com.prileza.check.list.page.main.note.NoteBodyKt;

import app.list.base.FileListState;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

// Restarts the note body composable with the captured arguments.
public final class NoteBodyContent implements Function2 {
    /**
     * Fields are final and declared alphabetically, so their order says nothing about the call
     * order.
     */
    public final boolean $alignTop;
    public final boolean $autoFocus;
    public final Function0 $content;
    public final boolean $enable;
    public final NoteEntity $isDarkTheme;
    public final Function0 $isShareEnable;
    public final Function1 $notesState;
    public final Function0 $onSubmit;
    public final Function0 $query;
    public final FileListState $searchHistory;
    public final Function1 $selected;
    public final int $this_Scaffold;
    public final int $transition;
    public final int $value;

    /**
     * Several parameters land in differently named fields: noteEntity in $isDarkTheme,
     * fileListState in $searchHistory and thisScaffold in $this_Scaffold; enable comes first,
     * before alignTop.
     */
    public NoteBodyContent(boolean enable, boolean alignTop, NoteEntity noteEntity, boolean autoFocus, FileListState fileListState, Function1 notesState, Function0 query, Function0 isShareEnable, Function0 content, Function1 selected, Function0 onSubmit, int thisScaffold, int transition, int value) {
        this.$enable = enable;
        this.$alignTop = alignTop;
        this.$isDarkTheme = noteEntity;
        this.$autoFocus = autoFocus;
        this.$searchHistory = fileListState;
        this.$notesState = notesState;
        this.$query = query;
        this.$isShareEnable = isShareEnable;
        this.$content = content;
        this.$selected = selected;
        this.$onSubmit = onSubmit;
        this.$this_Scaffold = thisScaffold;
        this.$transition = transition;
        this.$value = value;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Passing these out of constructor order would give wrong values to parameters of the same
        // type, such as the several Function0 slots, with no compile error.
        return NoteBodyKt.restartNoteBody(this.$enable, this.$alignTop, this.$isDarkTheme, this.$autoFocus, this.$searchHistory, this.$notesState, this.$query, this.$isShareEnable, this.$content, this.$selected, this.$onSubmit, this.$this_Scaffold, this.$transition, this.$value, (Composer) obj, (Integer) obj2);
    }
}
