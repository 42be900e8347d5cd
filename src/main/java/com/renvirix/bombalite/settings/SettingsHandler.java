/*
 * Moves single settings between an input field of the given activity and DataManipulator, keyed by
 * a parameter code: one direction loads the default value into the field, the other saves the
 * field text as the new default.
 */
package com.renvirix.bombalite.settings;

import android.app.Activity;
import android.widget.EditText;

import com.renvirix.bombalite.DataModels.DataManipulator;
import com.renvirix.bombalite.DataModels.Setting;

public class SettingsHandler {
	
	private Activity activity;
	
	public SettingsHandler(Activity activity) {
		this.activity = activity;
	}
	
	public void setSettingValue(int fieldId, String paramCode) {
		EditText settingField = (EditText) this.activity.findViewById(fieldId);
		
		DataManipulator manipulator = new DataManipulator();
		// A new DataManipulator is made for each call; none is kept in the handler.
		String settingValue = manipulator.getDefaultSetting(paramCode).getValue();
		
		settingField.setText(settingValue);
	}
	
	public boolean saveSetting(int fieldId, String paramCode) {
		EditText settingField = (EditText) this.activity.findViewById(fieldId);
		// The raw text is saved unchecked; the calling activities run SettingsValidation first.
		String settingValue = settingField.getText().toString();
		
		Setting setting = new Setting();
		setting.setParamCode(paramCode);
		setting.setValue(settingValue);
		
		DataManipulator manipulator = new DataManipulator();
		boolean result = manipulator.updateDefaultSetting(setting);
		
		return result;
	}
}
