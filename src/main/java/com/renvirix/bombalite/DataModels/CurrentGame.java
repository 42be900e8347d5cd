package com.renvirix.bombalite.DataModels;

import java.util.GregorianCalendar;
import java.util.Timer;

public abstract class CurrentGame {

	/**
	 * Holds the game in progress as shared static state, so every screen reads and writes the same
	 * instance.
	 */
	public static Game currentGame;
	/**
	 * Minus one means no player has been chosen yet for the current game.
	 */
	public static int currentPlayerIdx = -1;
	public static Timer timer;

	//Game timer
	//A stored time of a game
	public static GregorianCalendar startTime;
	//A stored time of a game timer after pause and before resume
	public static long pauseTime;
	//Question timer
	//A stored time of a question timer
	public static long answerTimerStartTime;
	// A stored time of question timer after pause and before resume
	public static long answerTimerPauseTime;

}
