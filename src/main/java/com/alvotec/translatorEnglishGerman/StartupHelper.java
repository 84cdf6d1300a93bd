package com.alvotec.translatorEnglishGerman;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
import android.view.View;

/**
 * Shows a short hint on how the main screen is used, at every start until the user picks
 * "Don't show again".
 */
public class StartupHelper {

	private final SharedPreferences settings;
	private final View view;

	public StartupHelper(Activity activity, View view) {
		settings = PreferenceManager.getDefaultSharedPreferences(activity);
		this.view = view;
	}

	public void start() {
		if (settings.getBoolean("dontshowagain", false)) {
			return;
		}
		Snackbar.make(view, R.string.startuphint, Snackbar.LENGTH_LONG)
				.setAction(R.string.dontshowagain, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						settings.edit().putBoolean("dontshowagain", true).apply();
					}
				}).show();
	}
}
