/*
 * Shows the sound toggle and keeps it in step with the "SND" entry of the static
 * CurrentSettings.settings map: on creation the button state is read from that entry, and each
 * toggle writes "Y" or "N" back to it.
 */
package com.renvirix.bombalite.settings;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.ToggleButton;

import com.renvirix.bombalite.DataModels.CurrentSettings;
import com.renvirix.bombalite.R;

public class GeneralSettingsActivity extends Activity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_general_settings);
		// Called after setContentView so the table, row and button can be found by id.
		setButtonsValues();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	public void changeSoundSetting(View view) {
		//handling sound setting
		boolean on = ((ToggleButton) view).isChecked();
		
        // Only the map entry changes here; nothing is passed to SettingsHandler or
        // DataManipulator.
        if (on) {
        	CurrentSettings.settings.remove("SND");
			CurrentSettings.settings.put("SND", "Y");
        } else {
        	CurrentSettings.settings.remove("SND");
			CurrentSettings.settings.put("SND", "N");
        }
	}
	
	private void setButtonsValues() {
		TableLayout table = (TableLayout) findViewById(R.id.tbl_settings_list);
		TableRow row = (TableRow) table.findViewById(R.id.tbr_sound_setting);
		ToggleButton soundButton = (ToggleButton) row.findViewById(R.id.tbt_sound_on_off);
		// The comparison ignores case, so "y" also checks the button; any other value unchecks it.
		if (CurrentSettings.settings.get("SND").equalsIgnoreCase("Y")) {
			soundButton.setChecked(true);
		} else {
			soundButton.setChecked(false);
		}
	}
}
