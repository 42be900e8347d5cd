package com.renvirix.bombalite.game;

/**
 * Different kind of points calculation scenarios
 * 
 */

public enum CalculationType {
	/**
	 * Passed to GameMode.calculatePoints to pick how the turn is scored.
	 */
	EXPLOSION,
	GOOD_ANSWER,
	BAD_ANSWER;
}
