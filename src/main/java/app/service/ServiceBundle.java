/*
 * Experimental-marked interface combining ExtendedService, HistoryItemModel and AlarmEditState,
 * without declaring members of its own.
 */
package app.service;

import experimental.ExperimentalApi;
import runtime.ExperimentalMarker;

@ExperimentalMarker(markerClass = ExperimentalApi.class)
public interface ServiceBundle extends ExtendedService, HistoryItemModel, AlarmEditState {
}
