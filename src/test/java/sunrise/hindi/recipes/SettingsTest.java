/*
 * Checks the display settings from end to end and at the preference level. pick opens Settings
 * from a screen's menu, sets each ListPreference in KEYS order, finishes and hands back a
 * cancelled result, after which the screen must restyle itself. store writes one raw value into
 * the default shared preferences and reads it back through a new SunriseCommons. The tests cover
 * the recipe and list screens, case-insensitive parsing, the setters, and the fallbacks for
 * missing or unknown values.
 */
package sunrise.hindi.recipes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * The values given to pick follow this order, so a shorter call sets only the first
	 * preferences and leaves the rest unset.
	 */
	private static final int[] KEYS = { R.string.pref_text_size_key, R.string.pref_text_style_key,
			R.string.pref_text_color_key, R.string.pref_text_alignment_key,
			R.string.pref_text_spacing_key };

	/** Opens Settings from the screen, picks size, style, colour, alignment, spacing, comes back. */
	private static void pick(Activity screen, String... values) throws Exception {
		BrowsingTest.menu(screen, R.id.action_settings);
		// peek leaves the intent in the queue, so next can still take it to build the settings
		// activity.
		Intent request = shadowOf(screen).peekNextStartedActivityForResult().intent;
		Activity settings = BrowsingTest.next(screen).get();
		for (int i = 0; i < values.length; i++) {
			ListPreference preference = (ListPreference) ((PrefernceActivity) settings)
					.findPreference(settings.getString(KEYS[i]));
			// findIndexOfValue gives -1 for a value that is not among the preference's entries, so
			// only values the Settings screen offers get picked.
			assertTrue(preference.findIndexOfValue(values[i]) >= 0);
			// setValue saves to the shared preferences as a pick in the dialog would, without
			// showing the dialog.
			preference.setValue(values[i]);
		}
		settings.finish();
		// The result is RESULT_CANCELED with no data, so the screen must reapply the settings on
		// any returning result, not only on RESULT_OK.
		shadowOf(screen).receiveResult(request, Activity.RESULT_CANCELED, null);
	}

	private static void assertStyled(TextView text, float size, int style, int color) {
		// Compared in pixels. At Robolectric's default density of 1, a size of 24 given in sp is
		// also 24 pixels.
		assertEquals(size, text.getTextSize(), 0.01f);
		assertEquals(style, text.getTypeface().getStyle());
		assertEquals(color, text.getCurrentTextColor());
	}

	@Test
	public void theRecipeScreenAppliesTheSettingsPicked() throws Exception {
		Activity recipe = BrowsingTest.screens()[2];
		pick(recipe, "24", "Italic", "Red", "Right", "2x");

		assertStyled((TextView) recipe.findViewById(R.id.lbl_recipe_items), 24, Typeface.ITALIC,
				Color.RED);
		TextView method = (TextView) recipe.findViewById(R.id.tv_recipe_methods);
		assertStyled(method, 24, Typeface.ITALIC, Color.RED);
		// Only the horizontal gravity bits are compared, so any vertical gravity set alongside
		// them does not matter.
		assertEquals(Gravity.RIGHT, method.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
		assertEquals(2f, method.getLineSpacingMultiplier(), 0.001f);
	}

	@Test
	public void theListScreensApplyTheSettingsPicked() throws Exception {
		Activity category = AppStart.launch().get();
		// Only size, style and colour are picked; alignment and spacing stay unset.
		pick(category, "12", "Bold", "Blue");

		ListView list = (ListView) category.findViewById(R.id.lv_category);
		// The adapter draws a fresh row here, so this checks that newly drawn rows use the
		// settings.
		assertStyled((TextView) list.getAdapter().getView(0, null, list), 12, Typeface.BOLD,
				Color.BLUE);
	}

	private static SunriseCommons store(int key, String value) {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString(RuntimeEnvironment.getApplication().getString(key), value).commit();
		return new SunriseCommons(RuntimeEnvironment.getApplication());
	}

	@Test
	public void offeredValuesParseInAnyLetterCase() {
		// Letter case is ignored: BOLD, italic and bLUE parse like the offered entries, and
		// spacing takes X or x after the number, e.g. 0.75x gives 0.75.
		assertEquals(20, store(R.string.pref_text_size_key, "20").getTextSize());
		assertEquals(Typeface.BOLD, store(R.string.pref_text_style_key, "BOLD").getTextStyle());
		assertEquals(Typeface.ITALIC, store(R.string.pref_text_style_key, "italic").getTextStyle());
		assertEquals(Color.RED, store(R.string.pref_text_color_key, "red").getTextColor());
		assertEquals(Color.BLACK, store(R.string.pref_text_color_key, "BLACK").getTextColor());
		assertEquals(Color.GREEN, store(R.string.pref_text_color_key, "Green").getTextColor());
		assertEquals(Color.BLUE, store(R.string.pref_text_color_key, "bLUE").getTextColor());
		assertEquals(Gravity.LEFT, store(R.string.pref_text_alignment_key, "left").getTextAlignment());
		assertEquals(Gravity.RIGHT, store(R.string.pref_text_alignment_key, "RIGHT").getTextAlignment());
		assertEquals(0.5, store(R.string.pref_text_spacing_key, "0.5X").getTextSpacing(), 0);
		assertEquals(0.75, store(R.string.pref_text_spacing_key, "0.75x").getTextSpacing(), 0);
		assertEquals(2, store(R.string.pref_text_spacing_key, "2X").getTextSpacing(), 0);
		assertEquals(3, store(R.string.pref_text_spacing_key, "3x").getTextSpacing(), 0);
	}

	@Test
	public void spacingAndColourSetInCodeAreReadBack() {
		SunriseCommons commons = new SunriseCommons(RuntimeEnvironment.getApplication());
		for (float spacing : new float[] { 0.5f, 0.75f, 2, 3 }) {
			// Each setter must store what its getter reads back; Green set in code reads back as
			// Color.GREEN.
			commons.setTextSpacing(spacing);
			assertEquals(spacing, commons.getTextSpacing(), 0);
		}
		commons.setTextColor("Green");
		assertEquals(Color.GREEN, commons.getTextColor());
	}

	@Test
	public void unsetOrUnknownValuesFallBack() {
		SunriseCommons unset = new SunriseCommons(RuntimeEnvironment.getApplication());
		// With nothing stored, each getter has its own default: 16, NORMAL, rgb(31, 91, 94),
		// CENTER and spacing 1.
		assertEquals(16, unset.getTextSize());
		assertEquals(Typeface.NORMAL, unset.getTextStyle());
		assertEquals(Color.rgb(31, 91, 94), unset.getTextColor());
		assertEquals(Gravity.CENTER, unset.getTextAlignment());
		assertEquals(1, unset.getTextSpacing(), 0);

		// An unknown value falls back to the same default instead of throwing: Underline, Purple,
		// Top, and 5x, which is not an offered spacing.
		assertEquals(Typeface.NORMAL, store(R.string.pref_text_style_key, "Underline").getTextStyle());
		assertEquals(Color.rgb(31, 91, 94), store(R.string.pref_text_color_key, "Purple").getTextColor());
		assertEquals(Gravity.CENTER, store(R.string.pref_text_alignment_key, "Top").getTextAlignment());
		assertEquals(1, store(R.string.pref_text_spacing_key, "5x").getTextSpacing(), 0);
	}
}
