/*
 * Experimental-marked interface joining FontSize and ServiceContract, adding no members of its
 * own.
 */
package app.service;

import experimental.ExperimentalApi;
import runtime.ExperimentalMarker;

@ExperimentalMarker(markerClass = ExperimentalApi.class)
public interface ExtendedService extends FontSize, ServiceContract {
}
