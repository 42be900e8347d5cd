/*
 * Edits the points-plus mode settings: explosion and answer times, points for explosion, bad and
 * good answers, and points needed to win. Creation fills the six fields from stored defaults;
 * saving validates, writes each field through SettingsHandler, then shows a saved or error
 * message.
 */
package com.renvirix.bombalite.settings;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import com.renvirix.bombalite.GeneralTools;
import com.renvirix.bombalite.R;

public class PointsPlusSettingsActivity extends Activity {
	
	private SettingsHandler settingsHandler;
	private SettingsValidation settingsValidator;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.settingsHandler = new SettingsHandler(this);
		this.settingsValidator = new SettingsValidation(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_points_plus);
		// Needs the layout set first, because each field is found by id in it.
		setSettingsValues();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) { 
		return true;
	}
	
	private void setSettingsValues() {
		this.settingsHandler.setSettingValue(R.id.inp_explosion_time, "EXPTM");
		this.settingsHandler.setSettingValue(R.id.inp_explosion_points, "PFED");
		this.settingsHandler.setSettingValue(R.id.inp_bad_answer_points, "PFBAD");
		this.settingsHandler.setSettingValue(R.id.inp_good_answer_points, "PFGA");
		this.settingsHandler.setSettingValue(R.id.inp_max_points, "MAXP");
		this.settingsHandler.setSettingValue(R.id.inp_answer_time, "ANSWTM");
	}

	public void saveSettings(View view) {
		// A failed validation has already shown its own toast, so nothing is saved and no further
		// message follows.
		if (this.validateSettings()) {
			// The && chain stops at the first save returning false, so later fields are not
			// written and earlier writes are not undone here.
			if ((this.settingsHandler.saveSetting(R.id.inp_explosion_time, "EXPTM") == true) &&
					(this.settingsHandler.saveSetting(R.id.inp_explosion_points, "PFED") == true) &&
					(this.settingsHandler.saveSetting(R.id.inp_bad_answer_points, "PFBAD") == true) &&
					(this.settingsHandler.saveSetting(R.id.inp_good_answer_points, "PFGA") == true) &&
					(this.settingsHandler.saveSetting(R.id.inp_max_points, "MAXP") == true) &&
					(this.settingsHandler.saveSetting(R.id.inp_answer_time, "ANSWTM") == true)) {
				GeneralTools.showSaved(this);
			} else {
				GeneralTools.showError(this);
			}
		}
	}
	
	private boolean validateSettings() {
		// Checks stop at the first failure, so at most one error toast shows, though warnings from
		// earlier checks may also appear.
		return this.settingsValidator.validateAnswerTime() &&
				this.settingsValidator.validateExplosionTime() &&
				this.settingsValidator.validatePointsForBadAnswer() &&
				this.settingsValidator.validatePointsForExplosion() &&
				this.settingsValidator.validatePointsForGoodAnswer() &&
				this.settingsValidator.validatePointsToWin();
	}
}
