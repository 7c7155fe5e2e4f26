/*
 * Receives either a finished LocationInfo or a user-facing error message.
 */
package com.lorvelia.location;

public interface LocationCallback {
	public void onLocationResult(LocationInfo location);
	public void onLocationError(String msg);
}
