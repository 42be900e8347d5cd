/*
 * Edits the deathmatch explosion and answer times: on creation both input fields are filled from
 * the stored defaults under the "_D" codes, and the save handler checks them with
 * SettingsValidation before writing each back through SettingsHandler.
 */
package com.renvirix.bombalite.settings;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import com.renvirix.bombalite.GeneralTools;
import com.renvirix.bombalite.R;

public class DeathmatchSettingsActivity extends Activity {
	
	private SettingsHandler settingsHandler;
	private SettingsValidation settingsValidator;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Both helpers only keep the activity reference, so creating them before the layout is set
		// is fine; their view lookups happen later.
		this.settingsHandler = new SettingsHandler(this);
		this.settingsValidator = new SettingsValidation(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_deathmatch_settings);
		// Must follow setContentView, since the helper finds the input fields by id in this
		// layout.
		setSettingsValues();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	public void setSettingsValues() {
		this.settingsHandler.setSettingValue(R.id.inp_explosion_time, "EXPTM_D");
		this.settingsHandler.setSettingValue(R.id.inp_answer_time, "ANSWTM_D");
	}
	
	public void saveSettings(View view) {
		if (this.validateSettings()) {
			if ((this.settingsHandler.saveSetting(R.id.inp_explosion_time, "EXPTM_D") == true) &&
					(this.settingsHandler.saveSetting(R.id.inp_answer_time, "ANSWTM_D") == true)) {
				GeneralTools.showSaved(this);
			} else {
				GeneralTools.showError(this);
			}
		}
	}
	
	private boolean validateSettings() {
		return this.settingsValidator.validateAnswerTime() && 
				this.settingsValidator.validateExplosionTime();
	}
}
