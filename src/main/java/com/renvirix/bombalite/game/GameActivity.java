/*
 * Runs one quiz turn: it shows a question with up to four answer buttons and the current player,
 * and runs two one-second countdowns on the shared CurrentGame.timer, one for the answer and one
 * for the bomb. All clock state lives in static CurrentGame fields, so it survives this activity
 * being finished and relaunched by PauseActivity, NextPlayerActivity or GameMode.continueGame. The
 * intent extras those screens pass decide, in onResume, which clocks restart, whether the player
 * index moves and how long a break is subtracted. Answers, timeouts and the explosion hand control
 * to the game mode or to ExplosionActivity.
 */
package com.renvirix.bombalite.game;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.renvirix.bombalite.DataModels.Answer;
import com.renvirix.bombalite.DataModels.CurrentGame;
import com.renvirix.bombalite.DataModels.Player;
import com.renvirix.bombalite.DataModels.Question;
import com.renvirix.bombalite.DataModels.QuestionList;
import com.renvirix.bombalite.GeneralTools;
import com.renvirix.bombalite.R;
import com.renvirix.bombalite.gameLoadSave.SaveGameActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Timer;
import java.util.TimerTask;

public class GameActivity extends Activity {

	/**
	 * Answers of the shown question in button order; answer i fills answer button i.
	 */
	private ArrayList<Answer> answersList;
	private Player currentPlayer;
	private TextView txtTimer;
	/**
	 * Start of the current break, on the GeneralTools.nowInMillis clock: set by onPause or read
	 * from the pauseStartTime extra in setPauseTime; 0 means there is no break to subtract.
	 */
	private long pauseStartTime;
	/**
	 * Set by onPause and never cleared, so once this instance has been paused, every later
	 * onResume acts as a resume and ignores the intent extras.
	 */
	private boolean wasPaused = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		setContentView(R.layout.activity_game);
		
		try {
			// Registers this activity with the game mode so that its finishGame and continueGame
			// can start the next screen from here; with no current game the activity is finished.
			CurrentGame.currentGame.getGameMode().setActivity(this);
		} catch (NullPointerException e) {
			finish();
		}
		// A fresh Timer per instance, which the first onResume uses; both countdown tasks share
		// it, so cancelling it stops both.
		CurrentGame.timer = new Timer();
		
		// The question is chosen only in onCreate, so resuming after a pause keeps the same
		// question.
		setQuestionAndAnswerText();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// onPause cancelled the timer of this screen, and a cancelled Timer cannot schedule again.
		if (wasPaused) CurrentGame.timer = new Timer();
 		// The timer tasks pass their work to runOnUiThread, which from the timer thread only posts
 		// it, so their first check runs after onResume has set the player, start time and pause
 		// totals below.
 		setAnswerTimerStartTime();
		answerTimer();
		setCurrentPlayer();
		setStartTimeAndTimerIfNecessary();
		explosionTimer();
		setPauseTime();
		
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Any pause of this activity counts, such as a phone call. Both countdowns stop, and on
		// the next onResume the same player goes on, with this local start as the pause start
		// instead of the intent extras.
		// The timer is already gone when the game has just been exited.
		if (CurrentGame.timer != null) CurrentGame.timer.cancel();
		wasPaused = true;
		pauseStartTime = GeneralTools.nowInMillis();
	}
	
	public void onBackPressed() {
		exitGame(new View(this));
	}


	private void setAnswerTimerStartTime() {
		// Defaults to true, so only a return from PauseActivity, or a resume of this screen, keeps
		// the answer clock running from where it was.
		if (!wasPaused && getIntent().getBooleanExtra("com.renvirix.bombalite.game.resetAnswerTimerStartTime", true)) {
			CurrentGame.answerTimerStartTime = GeneralTools.nowInMillis();
		}
	}

	private void setPauseTime() {
		// The reset flag comes from continueGame's resetStartTimeExplosion argument, passed
		// through NextPlayerActivity, and counts only on a fresh launch.
		boolean resetStartTime = !wasPaused && getIntent().getBooleanExtra("com.renvirix.bombalite.game.resetStartTime", false);
		if (resetStartTime == false) {
			if (wasPaused != true)
				pauseStartTime = getIntent().getLongExtra("com.renvirix.bombalite.game.pauseStartTime", 0);
			if (pauseStartTime > 0) {
				// E.g. NextPlayerActivity opened at 10,000 ms and this runs at 15,000 ms: 5,000 ms
				// is added to the bomb's pause total, so its countdown shows what it showed before
				// the break.
				long lastPauseTime = (GeneralTools.nowInMillis() - pauseStartTime);
				CurrentGame.pauseTime += lastPauseTime;
				// From NextPlayerActivity the new player's answer clock starts clean; from
				// PauseActivity the break is added, so the same answer clock goes on where it
				// stopped.
				if (!wasPaused && getIntent().getBooleanExtra("com.renvirix.bombalite.game.resetAnswerTimer", false))
					CurrentGame.answerTimerPauseTime = 0;
				else
					CurrentGame.answerTimerPauseTime += lastPauseTime;
			}
		}
		else { // should only be the case when the explosion took place
			// setStartTimeAndTimerIfNecessary has just reset the start time, so earlier breaks no
			// longer apply to either clock.
			CurrentGame.pauseTime = 0;
			CurrentGame.answerTimerPauseTime = 0;
		}
	}

	private void setStartTimeAndTimerIfNecessary() {
		Intent gameIntent = getIntent();
			// A null start time means the first turn of the game; after that, only a fresh launch
			// with the reset flag restarts the bomb clock.
			if (CurrentGame.startTime == null)
				setStartTime();
			else if (!wasPaused && gameIntent.getBooleanExtra("com.renvirix.bombalite.game.resetStartTime", false))
				setStartTime();
	}
	
	private void setStartTime() {
		Date now = new Date();
		CurrentGame.startTime = new GregorianCalendar();
		CurrentGame.startTime.setTime(now);
	}

	private void setCurrentPlayer() {
		nextPlayerIdx();
		try {
			currentPlayer = CurrentGame.currentGame.getPlayers().get(CurrentGame.currentPlayerIdx);
		} catch (NullPointerException e) {
			finish();
		}
		TextView playerName = (TextView) findViewById(R.id.txt_playerName);
		TextView points = (TextView) findViewById(R.id.txt_points);
		playerName.setText(currentPlayer.getName());
		points.setText(String.valueOf(currentPlayer.getPoints()));
	}
	
	/**
	 * Defaults to true. NextPlayerActivity and PauseActivity pass false because the index has
	 * already been moved or must stay the same, as it must when this screen resumes.
	 */
	private void nextPlayerIdx() {
		if (!wasPaused && getIntent().getBooleanExtra("com.renvirix.bombalite.game.nextPlayer", true))
			CurrentGame.currentGame.getGameMode().setPlayerIdx();
	}

	private void setQuestionAndAnswerText() {
		QuestionChoiceMethod randomChoice = new QuestionChoiceMethod(this);
		// Picks from the shared QuestionList.questionList through QuestionChoiceMethod.
		Question question = randomChoice.chooseQuestion(QuestionList.questionList);

		TextView questionText = (TextView) findViewById(R.id.txt_question_text);
		questionText.setText(question.getQuestion());
		
		answersList = question.getAnswers();

		setAnswerText();
	}

	private void setAnswerText() {
		Button[] answerButArr = getAnswerButtonsArray();
		// Each button's tag holds its answer's correct flag, which processAnswer reads back.
		for (int i = 0; i < answersList.size(); i++) {
			answerButArr[i].setText(answersList.get(i).getAnswer());
			answerButArr[i].setTag(answersList.get(i).getCorrect());
			answerButArr[i].setVisibility(View.VISIBLE);
		}
	}
	
	private Button[] getAnswerButtonsArray() {
		Button[] answerButArr = { 
				(Button) findViewById(R.id.but_answer1),
				(Button) findViewById(R.id.but_answer2),
				(Button) findViewById(R.id.but_answer3),
				(Button) findViewById(R.id.but_answer4) };
		
		return answerButArr;
	}

	public void processAnswer(View v) {
		// Only a tag equal to "Y", in any case, counts as a correct answer.
		boolean answerResult = ((String) v.getTag()).equalsIgnoreCase("Y");
		if (answerResult) {
			v.setBackgroundColor(Color.GREEN);
			// Scoring is left to the game mode, which gets this activity as the caller.
			CurrentGame.currentGame.getGameMode().calculatePoints(currentPlayer, CalculationType.GOOD_ANSWER, this);
		} else {
			v.setBackgroundColor(Color.RED); 
			CurrentGame.currentGame.getGameMode().calculatePoints(currentPlayer, CalculationType.BAD_ANSWER, this);
		}
	}

	private void explosionTimer() {
		txtTimer = (TextView) findViewById(R.id.txt_time);

		// create timer
		TimerTask countDown = new TimerTask() {
			// Keeps a second ExplosionActivity from starting if another tick was already posted to
			// the UI thread before the cancel took effect.
			private boolean explosionTookPlace = false;
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					public void run() {
						int minutes, seconds;
						long difInMillis, explosionTimeInMillis;

						if (checkIfDiffrenceGreaterThanExplosionTime() && !explosionTookPlace) {
							explosionTookPlace = true;
							Intent explosionIntent = new Intent(GameActivity.this, ExplosionActivity.class);
							startActivity(explosionIntent);
							GameActivity.this.finish();
							// Cancelling the whole timer also stops the answer countdown.
							cancel();
							CurrentGame.timer.cancel();
							
						} else {
							long nowInMillis = GeneralTools.nowInMillis();
							long startTimeInMillis = 0;
							// EXPTM is read from the game settings as seconds.
							explosionTimeInMillis = Long.parseLong(CurrentGame.currentGame.getSettings().get("EXPTM")) * 1000;
							
							try {									
								startTimeInMillis = CurrentGame.startTime.getTimeInMillis();
							} catch (NullPointerException e) {
								cancel();
							}
							
							// Remaining bomb time: e.g. EXPTM 120, 45,300 ms since the start and
							// no breaks gives 74,700 ms.
							difInMillis = (explosionTimeInMillis - (nowInMillis - startTimeInMillis - getPauseTime()));
							// Both divisions are on longs and truncate before floor and round:
							// 74,700 ms gives 1 minute and 14 seconds, shown as 1:14.
							minutes = (int) Math.floor(difInMillis / 60000);
							seconds = Math.round((difInMillis - minutes * 60 * 1000) / 1000);

							// The text turns red from 0:10 and stays red for the rest of this
							// activity.
							if (lessThan10secs(minutes, seconds))
								txtTimer.setTextColor(getResources().getColor(R.color.Red));
							
							txtTimer.setText(String.format("%d:%02d", minutes,seconds));
						}
					}
				});
			}
		};

		// set timer to run every second
		CurrentGame.timer.schedule(countDown, 0, 1000);
	}

	/**
	 * Uses the same elapsed time as the display, less all breaks; with no start time it reports no
	 * explosion yet.
	 */
	private boolean checkIfDiffrenceGreaterThanExplosionTime() {
		long explosionTimeInMillis, startTimeInMillis;

		try {									
			startTimeInMillis = CurrentGame.startTime.getTimeInMillis();
		} catch (NullPointerException e) {
			return false;
		}
		// bring starting time into milliseconds
		
		long nowInMillis = GeneralTools.nowInMillis();
		explosionTimeInMillis = Long.parseLong(CurrentGame.currentGame.getSettings().get("EXPTM")) * 1000;
		long timeDiffrence = nowInMillis - startTimeInMillis - getPauseTime();

		boolean isGreater;
		if (timeDiffrence >= explosionTimeInMillis)
			isGreater = true;
		else
			isGreater = false;

		return isGreater;
	}

	private boolean lessThan10secs(int minutes, int seconds) {
		if (minutes == 0 && seconds <= 10)
			return true;
		else
			return false;
	}

	/**
	 * Runs beside the bomb task on the same timer; on timeout it cancels only itself, so the bomb
	 * keeps counting while the game mode handles the bad answer.
	 */
	private void answerTimer() {
		// create timer
		TimerTask answerCountDown = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					public void run() {
						// check if the time for the question has been expired
						if (checkIfDiffGreaterThanAnswerTime()) {
							Button[] answerButArr = getAnswerButtonsArray();
							for (int i = 0; i < answerButArr.length; i++)
								answerButArr[i].setBackgroundColor(getResources().getColor(R.color.Red));
							Toast endOfTimeMsg = Toast.makeText(GameActivity.this, R.string.end_of_time,
									Toast.LENGTH_SHORT);
							endOfTimeMsg.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 30);
							endOfTimeMsg.show();
							// Cleared so the next answer clock does not inherit this one's breaks.
							CurrentGame.answerTimerPauseTime = 0;
							CurrentGame.currentGame.getGameMode().calculatePoints(currentPlayer, CalculationType.BAD_ANSWER, GameActivity.this);
							cancel(); // will stop the answer timer
						}
					}
				});
			}
		};

		CurrentGame.timer.schedule(answerCountDown, 0, 1000);
	}

	/**
	 * E.g. ANSWTM 20, started at 100,000 ms with 5,000 ms of breaks: the answer times out at
	 * 125,000 ms.
	 */
	private boolean checkIfDiffGreaterThanAnswerTime() {
		// bring starting time into milliseconds
		long nowInMillis = GeneralTools.nowInMillis();
		long answerTime = Long.parseLong(CurrentGame.currentGame.getSettings().get("ANSWTM")) * 1000;

		// calculate the time difference and compare it with the max time for a
		// single question
		long timeDiffrence = nowInMillis - CurrentGame.answerTimerStartTime - CurrentGame.answerTimerPauseTime;

		boolean isGreater;
		if (timeDiffrence >= answerTime)
			isGreater = true;
		else
			isGreater = false;

		return isGreater;
	}

	/**
	 * Ends the game
	 * @param view
	 */
	public void exitGame(View view) {
		GeneralTools.exitGame(this);
	}

	/**
	 * Stops the timer and starts the PauseActivity.
	 * 
	 * @param view
	 */
	public void pause(View view) {
		// Stops both countdowns; PauseActivity notes when the break starts and hands that time
		// back when play resumes.
		CurrentGame.timer.cancel();
		Intent pauseIntent = new Intent(this, PauseActivity.class);
		GeneralTools.killTimer();
		startActivity(pauseIntent);
		finish();
	}

	/**
	 * Stops both countdowns before leaving for SaveGameActivity; this turn is finished, not kept.
	 */
	public void saveGame(View view) {
		CurrentGame.timer.cancel();
		Intent saveGameIntent = new Intent(this, SaveGameActivity.class);
		GeneralTools.killTimer();
		startActivity(saveGameIntent);
		finish();
	}

	/**
	 * Public so GameMode.continueGame can read the bomb's pause total.
	 */
	public long getPauseTime() {
		return CurrentGame.pauseTime;
	}

	/**
	 * Sets the total directly, unlike the no-argument setPauseTime, which derives it from intent
	 * extras.
	 */
	public void setPauseTime(long pauseTime) {
		CurrentGame.pauseTime = pauseTime;
	}
	
}
