/*
 * Builds the settings list from the preferences XML resource; PreferenceActivity saves each choice
 * itself when it is picked, so this class keeps no state.
 */
package sunrise.hindi.recipes;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The settings screen: text size, style, colour, alignment and spacing, stored in the default
 * shared preferences that SunriseCommons reads.
 */
public class PrefernceActivity extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
