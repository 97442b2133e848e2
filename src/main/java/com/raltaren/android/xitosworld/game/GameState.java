package com.raltaren.android.xitosworld.game;

// This enumerator define game states
public enum GameState {
	
	/**
	 * Initial state, set by the GameStateManager constructor.
	 */
	LOADING,
	GAME,
	PAUSE,
	GAMEOVER,
	COMPLETED

}
