/*
 * A one-argument function that takes a LazyListScope and adds draft image rows to it by calling
 * DraftImageViewerKt.draftRowItems. It passes along the picker state, spacing, shape, color,
 * elevation, reorder state, file use case and coroutine scope it captured when built. The captured
 * values never change, so every invocation adds rows from the same inputs.
 */
package app.list.base;

import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.foundation.shape.RoundedCornerShape;

import app.check.FileUseCase;

import sh.calvin.reorderable.ReorderableLazyListState;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class LazyListContentLambda implements Function1 {
    public final RoundedCornerShape $shape;
    public final ImagePickerState $state;
    /**
     * Holds the CoroutineScope passed as the constructor's last argument.
     */
    public final CoroutineScope colorScheme;
    public final long color;
    public final float elevation;
    public final float spacing;
    /**
     * Holds the ReorderableLazyListState given as the constructor's shapeSpec parameter.
     */
    public final ReorderableLazyListState sizeSpec;
    /**
     * Holds the FileUseCase given to the constructor.
     */
    public final FileUseCase textStyle;

    public LazyListContentLambda(ImagePickerState imagePickerState, float spacing, RoundedCornerShape roundedCornerShape, long color, float elevation, ReorderableLazyListState shapeSpec, FileUseCase fileUseCase, CoroutineScope coroutineScope) {
        this.$state = imagePickerState;
        this.spacing = spacing;
        this.$shape = roundedCornerShape;
        this.color = color;
        this.elevation = elevation;
        this.sizeSpec = shapeSpec;
        this.textStyle = fileUseCase;
        this.colorScheme = coroutineScope;
    }

    @Override
    public final Object invoke(Object obj) {

        // The argument must be a LazyListScope, or this cast throws ClassCastException.
        LazyListScope lazyListScope = (LazyListScope) obj;


        float spacing = this.spacing;
        RoundedCornerShape roundedCornerShape = this.$shape;
        long color = this.color;
        float elevation = this.elevation;
        ReorderableLazyListState shapeSpec = this.sizeSpec;
        FileUseCase fileUseCase = this.textStyle;
        CoroutineScope coroutineScope = this.colorScheme;


        // The arguments go in constructor order, with the received scope appended last. The
        // function returns Unit whatever the call adds.
        DraftImageViewerKt.draftRowItems(this.$state, spacing, roundedCornerShape, color, elevation, shapeSpec, fileUseCase, coroutineScope, lazyListScope);
        return Unit.INSTANCE;
    }
}
