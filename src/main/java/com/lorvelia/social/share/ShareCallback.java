/*
 * Empty interface that the share methods accept and pass on without ever calling.
 */
package com.lorvelia.social.share;

public interface ShareCallback {
}
