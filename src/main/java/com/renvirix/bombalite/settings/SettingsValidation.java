/*
 * Checks the numeric setting fields of the activity it was given and shows a toast for each
 * problem. Every validator finds its field by a fixed id, reads it through readNumber, and returns
 * false with an error toast when the value is zero or less; some also show a warning toast but
 * still return true. Callers combine the validators with && before saving.
 */
package com.renvirix.bombalite.settings;

import android.app.Activity;
import android.widget.TextView;
import android.widget.Toast;

import com.renvirix.bombalite.R;

public class SettingsValidation {
	
	/**
	 * Used for view lookups and as the toast context, so the layout must already be set when a
	 * validator runs.
	 */
	private Activity activity;
	
	public SettingsValidation(Activity activity) {
		this.activity = activity;
	}
	
	/**
	 * Text that is not a whole number reads as 0, so the field's error is shown instead of the
	 * parse failing.
	 */
	private int readNumber(TextView view) {
		try {
			// Overflowing text such as "99999999999" also throws NumberFormatException and reads
			// as 0, while "-3" parses and then fails the <= 0 check.
			return Integer.parseInt(String.valueOf(view.getText()));
		} catch (NumberFormatException e) {
			return 0;
		}
	}
	
	public boolean validateExplosionTime() {
		TextView exptmView = (TextView) this.activity.findViewById(R.id.inp_explosion_time);
		// Empty or non-numeric text, for example "" or "1.5", reads as 0 and shows the error.
		int exptm = readNumber(exptmView);
		
		boolean validationResult = true;
		
		// Example: 7 falls into the warning branch and still returns true; 10 or more shows
		// nothing.
		if (exptm <= 0) {
			Toast errorMessage = Toast.makeText(this.activity, R.string.error_explosion_time, Toast.LENGTH_SHORT);
			errorMessage.show();
			validationResult = false;
		} else if ((exptm > 0) && (exptm < 10)) {
			//show warning, but the setting can be saved
			Toast warningMessage = Toast.makeText(this.activity, R.string.warning_small_explosion_time, Toast.LENGTH_SHORT);
			warningMessage.show();
			validationResult = true;
		}
		
		return validationResult;
	}

	public boolean validateAnswerTime() {
		TextView answtmView = (TextView) this.activity.findViewById(R.id.inp_answer_time);
		int answtm = readNumber(answtmView);
		
		boolean validationResult = true;
		
		// Answer times 1 to 4 warn but pass, for example 3; 0 or less is rejected.
		if (answtm <= 0) {
			Toast errorMessage = Toast.makeText(this.activity, R.string.error_answer_time, Toast.LENGTH_SHORT);
			errorMessage.show();
			validationResult = false;
		} else if ((answtm > 0) && (answtm < 5)) {
			//show warning, but the setting can be saved
			Toast warningMessage = Toast.makeText(this.activity, R.string.warning_answer_time, Toast.LENGTH_SHORT);
			warningMessage.show();
			validationResult = true;
		}
		
		return validationResult;
	}
	
	public boolean validatePointsForGoodAnswer() {
		TextView pfgaView = (TextView) this.activity.findViewById(R.id.inp_good_answer_points);
		int pfga = readNumber(pfgaView);
		
		boolean validationResult = true;
		
		if (pfga <= 0) {
			Toast errorMessage = Toast.makeText(this.activity, R.string.error_points_for_good_answer, Toast.LENGTH_SHORT);
			errorMessage.show();
			validationResult = false;
		}
		
		return validationResult;
	}
	
	public boolean validatePointsForBadAnswer() {
		TextView pfbadView = (TextView) this.activity.findViewById(R.id.inp_bad_answer_points);
		int pfbad = readNumber(pfbadView);
		
		// The good-answer field is read too because the warning compares the two; if it is empty
		// it reads as 0, so any positive bad-answer value warns.
		TextView pfgaView = (TextView) this.activity.findViewById(R.id.inp_good_answer_points);
		int pfga = readNumber(pfgaView);
		
		boolean validationResult = true;
		
		// Example: bad 5 with good 3 shows the warning and returns true; bad 3 with good 5 shows
		// nothing.
		if (pfbad <= 0) {
			Toast errorMessage = Toast.makeText(this.activity, R.string.error_points_for_bad_answer, Toast.LENGTH_SHORT);
			errorMessage.show();
			validationResult = false;
		} else if ((pfbad > 0) && (pfbad > pfga)) {
			//show warning, but the setting can be saved
			Toast warningMessage = Toast.makeText(this.activity, R.string.warning_points_for_bad_answer, Toast.LENGTH_SHORT);
			warningMessage.show();
			validationResult = true;
		}
		
		return validationResult;
	}

	public boolean validatePointsForExplosion() {
		TextView pfedView = (TextView) this.activity.findViewById(R.id.inp_explosion_points);
		int pfed = readNumber(pfedView);
		
		boolean validationResult = true;
		
		if (pfed <= 0) {
			Toast errorMessage = Toast.makeText(this.activity, R.string.error_explosion_points, Toast.LENGTH_SHORT);
			errorMessage.show();
			validationResult = false;
		}
		
		return validationResult;
	}
	
	public boolean validatePointsToWin() {
		TextView maxpView = (TextView) this.activity.findViewById(R.id.inp_max_points);
		int maxp = readNumber(maxpView);
		
		boolean validationResult = true;
		
		if (maxp <= 0) {
			Toast errorMessage = Toast.makeText(this.activity, R.string.error_points_to_win, Toast.LENGTH_SHORT);
			errorMessage.show();
			validationResult = false;
		}
		
		return validationResult;
	}
	
	public boolean validateNbrOfRounds() {
		// Called by PointsRoundsSettingsActivity, whose layout has the rounds field; zero or less
		// is rejected and there is no warning range.
		TextView nbrOfRoundsView = (TextView) this.activity.findViewById(R.id.inp_number_of_rounds);
		int nbrOfRounds = readNumber(nbrOfRoundsView);
		
		boolean validationResult = true;
		
		if (nbrOfRounds <= 0) {
			Toast errorMessage = Toast.makeText(this.activity, R.string.error_rounds, Toast.LENGTH_SHORT);
			errorMessage.show();
			validationResult = false;
		}
		
		return validationResult;
	}
}
