/*
 * Holds a nested enum with four playback states: stopped, preparing, playing and paused.
 */
package com.mivorio.dev335074.app379080;

public final class PlaybackStates {
	enum PlaybackState { 
		Stopped, 
		Preparing, 
		Playing, 
		Paused 
	}
}
