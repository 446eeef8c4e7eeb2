/*
 * Stores the ten arguments of a note editor call and, when invoked with a Composer and an Integer,
 * passes them in constructor order to NoteEditorUIKt.restartNoteEditor.
 */
package app.note.sheet;

import androidx.compose.runtime.Composer;

import app.list.base.CommonConfirmDialogState;
import app.list.base.ImagePickerState;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

// Restarts the note editor composable with the captured arguments.
public final class BoundComposable implements Function2 {
    /**
     * All fields are final and assigned once, in the constructor.
     */
    public final int $allColors;
    public final CommonConfirmDialogState $allDeleteShape;
    public final int $allEdit;
    public final int $allNotes;
    public final int $allTags;
    public final Function0 $clearText;
    public final Function2 $content;
    public final Function0 $editNote;
    public final ImagePickerState $index;
    public final boolean $tags;

    /**
     * Two values are stored under other names: imagePickerState is kept as $index and
     * commonConfirmDialogState as $allDeleteShape.
     */
    public BoundComposable(ImagePickerState imagePickerState, CommonConfirmDialogState commonConfirmDialogState, boolean tags, int allTags, int allNotes, Function0 editNote, Function0 clearText, Function2 content, int allColors, int allEdit) {
        this.$index = imagePickerState;
        this.$allDeleteShape = commonConfirmDialogState;
        this.$tags = tags;
        this.$allTags = allTags;
        this.$allNotes = allNotes;
        this.$editNote = editNote;
        this.$clearText = clearText;
        this.$content = content;
        this.$allColors = allColors;
        this.$allEdit = allEdit;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // This order must match the parameters of restartNoteEditor; an obj that is not a Composer
        // or an obj2 that is not an Integer fails the cast.
        return NoteEditorUIKt.restartNoteEditor(this.$index, this.$allDeleteShape, this.$tags, this.$allTags, this.$allNotes, this.$editNote, this.$clearText, this.$content, this.$allColors, this.$allEdit, (Composer) obj, (Integer) obj2);
    }
}
