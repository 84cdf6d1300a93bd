package com.alvotec.translatorEnglishGerman;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The settings that MainActivity reads: micison, speakAuto, deleteonclick and textsize.
 */
public class Settings extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
