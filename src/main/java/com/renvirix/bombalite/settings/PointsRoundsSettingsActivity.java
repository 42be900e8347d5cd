/*
 * Edits the rounds mode settings, stored under the "_R" codes plus "RONB" for the number of
 * rounds. Fields are filled from the stored defaults when the screen is created; saving validates
 * all six, then writes each through SettingsHandler and reports success or error with
 * GeneralTools.
 */
package com.renvirix.bombalite.settings;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import com.renvirix.bombalite.GeneralTools;
import com.renvirix.bombalite.R;

public class PointsRoundsSettingsActivity extends Activity {
	
	private SettingsHandler settingsHandler;
	private SettingsValidation settingsValidator;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.settingsHandler = new SettingsHandler(this);
		this.settingsValidator = new SettingsValidation(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_points_rounds);
		// Must run after setContentView; the handler looks up each input by id.
		setSettingsValues();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	private void setSettingsValues() {
		this.settingsHandler.setSettingValue(R.id.inp_explosion_time, "EXPTM_R");
		this.settingsHandler.setSettingValue(R.id.inp_explosion_points, "PFED_R");
		this.settingsHandler.setSettingValue(R.id.inp_bad_answer_points, "PFBAD_R");
		this.settingsHandler.setSettingValue(R.id.inp_good_answer_points, "PFGA_R");
		this.settingsHandler.setSettingValue(R.id.inp_number_of_rounds, "RONB");
		this.settingsHandler.setSettingValue(R.id.inp_answer_time, "ANSWTM_R");
	}
	
	public void saveSettings(View view) {
		if (this.validateSettings()) {
			// Saving goes in field order and stops at the first false result, so only the fields
			// before it are written and the error message shows.
			if ((this.settingsHandler.saveSetting(R.id.inp_explosion_time, "EXPTM_R") == true) &&
					(this.settingsHandler.saveSetting(R.id.inp_explosion_points, "PFED_R") == true) &&
					(this.settingsHandler.saveSetting(R.id.inp_bad_answer_points, "PFBAD_R") == true) &&
					(this.settingsHandler.saveSetting(R.id.inp_good_answer_points, "PFGA_R") == true) &&
					(this.settingsHandler.saveSetting(R.id.inp_number_of_rounds, "RONB") == true) &&
					(this.settingsHandler.saveSetting(R.id.inp_answer_time, "ANSWTM_R") == true)) {
				GeneralTools.showSaved(this);
			} else {
				GeneralTools.showError(this);
			}
		}
	}
	
	private boolean validateSettings() {
		// validateNbrOfRounds takes the place of the points-to-win check used on the points-plus
		// screen, matching the rounds field this screen fills; a failing check stops the rest.
		return this.settingsValidator.validateAnswerTime() &&
				this.settingsValidator.validateExplosionTime() &&
				this.settingsValidator.validatePointsForBadAnswer() &&
				this.settingsValidator.validatePointsForExplosion() &&
				this.settingsValidator.validatePointsForGoodAnswer() &&
				this.settingsValidator.validateNbrOfRounds();
	}
}
