/*
 * Callback for video start, pause, stop and completion, plus setting the path, each keyed by URL.
 */
package com.welbefen.kit;

public interface VideoPlayerCallback {
	public void onVideoStart(String url);

	public void onVideoPause(String url);

	public void onVideoStop(String url);
	
	public void onVideoComplete(String url);

	public void setVideoPath(String url);
}
