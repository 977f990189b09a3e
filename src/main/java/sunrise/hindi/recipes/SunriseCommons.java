/*
 * Shared helpers for the recipe screens, built around one Context passed to the constructor. The
 * constructor stores that Context, and every method uses it to reach system services, layouts,
 * string resources and the default SharedPreferences. Reading preferences works in pairs: each
 * setter stores a string, int or boolean under a key from string resources, and the matching
 * getter reads it back. Getters that return display values turn the stored string into an Android
 * constant or a number, and use a fallback when the string is not recognised. The nested classes
 * hold sort codes and page-type names, with checks for those names.
 */
package sunrise.hindi.recipes;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

public class SunriseCommons {
	private Context context;
	
	public static final String TYPEFACE_HINDI = "MANGAL.TTF";
	public static final String DEFAULT_TEXT_SIZE = "16";
	public static final String DEFAULT_TEXT_ALIGNMENT = "Center";
	public static final String DEFAULT_TEXT_COLOR = "Default";
	/**
	 * Reuses "Center", which getTextStyle does not recognise, so the default style resolves to
	 * Typeface.NORMAL.
	 */
	public static final String DEFAULT_TEXT_STYLE = DEFAULT_TEXT_ALIGNMENT;
	public static final String DEFAULT_TEXT_SPACING = "1x";

	public static class Sort {
		/**
		 * Plain int codes 0 to 3 with no checks, so callers must pass only these values.
		 */
		public final static int NEW_OLD = 0, OLD_NEW = 1, A_Z = 2, Z_A = 3;
	}

	public static class Page {
		public static final String STATUS = "page_status";
		public static final String CATEGORY = "page_category";
		public static final String LIKE = "page_like";
		public static final String RANDOM = "page_random";
		public static final String SORT = "page_sort";
		public static final String INDEX = "page_index";
		public static final String TYPE = "page";

		/**
		 * True for null or a zero-length string. A string made only of spaces counts as not empty.
		 */
		public boolean isEmpty(String type) {
			if (type == null || type.length() <= 0)
				return true;
			return false;
		}

		/**
		 * Null-safe and case-insensitive, so "PAGE_RANDOM" also matches. The same pattern is used
		 * by isLike and isIndex.
		 */
		public static boolean isRandom(String type) {
			if (type != null && type.length() > 0 && type.equalsIgnoreCase(RANDOM))
				return true;
			return false;
		}

		public static boolean isLike(String type) {
			if (type != null && type.length() > 0 && type.equalsIgnoreCase(LIKE))
				return true;
			return false;
		}

		public static boolean isIndex(String type) {
			if (type != null && type.length() > 0 && type.equalsIgnoreCase(INDEX))
				return true;
			return false;
		}
	}

	public SunriseCommons(Context context) {
		this.context = context;
	}

	/**
	 * Any exception from the lookup, such as a missing service, is caught and reported as offline
	 * rather than thrown.
	 */
	public boolean isOnline() {
		boolean connected = false;
		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo ninfo = cm.getActiveNetworkInfo();
			if (ninfo != null && ninfo.isConnected())
				connected = true;
		} catch (Exception ex) {
			connected = false;
		}
		return connected;
	}

	public View getCustomActionBar(String title, Typeface tf) {
		// Inflated with no parent, so the caller must attach the returned view, for example as a
		// custom action bar view.
		View v = LayoutInflater.from(context).inflate(R.layout.layout_actionbar,
				null);
		TextView actionBarTitleView = (TextView) v
				.findViewById(R.id.actionbar_title);
		actionBarTitleView.setTypeface(tf, Typeface.BOLD);
		// Selection lets a TextView set to marquee ellipsizing scroll a long title.
		actionBarTitleView.setSelected(true);
		actionBarTitleView.setText(title);
		return v;
	}

	/**
	 * Same as the other overload, but it keeps the typeface set in the layout.
	 */
	public View getCustomActionBar(String title) {
		View v = LayoutInflater.from(context).inflate(R.layout.layout_actionbar,
				null);
		TextView actionBarTitleView = (TextView) v
				.findViewById(R.id.actionbar_title);
		actionBarTitleView.setSelected(true);
		actionBarTitleView.setText(title);
		return v;
	}

	public Intent getRateUsIntent() {
		Intent intRateUs = new Intent(Intent.ACTION_VIEW);
		// The package name is taken at runtime, so the link follows the installed application id.
		intRateUs.setData(Uri.parse("market://details?id="
				+ context.getPackageName()));
		return intRateUs;
	}

	public Intent getMoreAppsIntent() {
		Intent intMoreApps = new Intent(Intent.ACTION_VIEW);
		intMoreApps.setData(Uri
				.parse("market://search?q=pub:ExampleStudio"));
		return intMoreApps;
	}

	public Intent getSuggestIntent() {
		Intent suggestIntent = new Intent(Intent.ACTION_VIEW);
		Uri data = Uri.parse("mailto:ExampleStudio@mail.example");
		// The subject wraps the app name in quotes, for example Suggest "AppName".
		suggestIntent.putExtra(Intent.EXTRA_SUBJECT, "Suggest \""
				+ context.getString(R.string.app_name) + "\"");
		suggestIntent.putExtra(Intent.EXTRA_TEXT, "Write Here..\n\n");
		// The mailto URI is set after the extras. The extras are kept either way, because setData
		// does not clear them.
		suggestIntent.setData(data);
		return suggestIntent;
	}

	public int getTextSize() {
		String text_size = "";
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		text_size = prefs.getString(
				context.getString(R.string.pref_text_size_key),
				DEFAULT_TEXT_SIZE);
		// The size is stored as a string, so a value that is not an integer makes Integer.valueOf
		// throw NumberFormatException.
		return Integer.valueOf(text_size);
	}

	public void setTextSize(int text_size) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		Editor editor = prefs.edit();
		editor.putString(context.getString(R.string.pref_text_size_key),
				String.valueOf(text_size));
		// commit writes synchronously and returns success, but its result is ignored here.
		editor.commit();
	}

	public int getTextStyle() {
		String text_style = "";
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		text_style = prefs.getString(
				context.getString(R.string.pref_text_style_key),
				DEFAULT_TEXT_STYLE);
		// Only "Bold" and "Italic" are recognised, ignoring case. Any other stored value gives
		// NORMAL.
		int text_style_value = Typeface.NORMAL;
		if (text_style.equalsIgnoreCase("Bold")) {
			text_style_value = Typeface.BOLD;
		} else if (text_style.equalsIgnoreCase("Italic")) {
			text_style_value = Typeface.ITALIC;
		}
		return text_style_value;
	}

	public void setTextStyle(String text_style) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		Editor editor = prefs.edit();
		editor.putString(context.getString(R.string.pref_text_style_key),
				text_style);
		editor.commit();
	}

	public int getTextAlignment() {
		String text_alignment = "";
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		text_alignment = prefs.getString(
				context.getString(R.string.pref_text_alignment_key),
				DEFAULT_TEXT_ALIGNMENT);
		// "Left" and "Right" map to Gravity constants. Anything else, including the default
		// "Center", gives Gravity.CENTER.
		int text_alignment_value = Gravity.CENTER;
		if (text_alignment.equalsIgnoreCase("Left")) {
			text_alignment_value = Gravity.LEFT;
		} else if (text_alignment.equalsIgnoreCase("Right")) {
			text_alignment_value = Gravity.RIGHT;
		}
		return text_alignment_value;
	}

	public void setTextAlignment(String text_alignment) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		Editor editor = prefs.edit();
		editor.putString(context.getString(R.string.pref_text_alignment_key),
				text_alignment);
		editor.commit();
	}

	public double getTextSpacing() {
		String text_spacing = "";
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		text_spacing = prefs.getString(
				context.getString(R.string.pref_text_spacing_key),
				DEFAULT_TEXT_SPACING);
		// Only the strings 0.5x, 0.75x, 2x and 3x are recognised. Every other value, including the
		// default "1x", gives 1.
		double text_spacing_value = 1;
		if (text_spacing.equalsIgnoreCase("0.5x")) {
			text_spacing_value = 0.5;
		} else if (text_spacing.equalsIgnoreCase("0.75x")) {
			text_spacing_value = 0.75;
		} else if (text_spacing.equalsIgnoreCase("2x")) {
			text_spacing_value = 2;
		} else if (text_spacing.equalsIgnoreCase("3x")) {
			text_spacing_value = 3;
		}
		return text_spacing_value;
	}

	public void setTextSpacing(float text_spacing) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		Editor editor = prefs.edit();
		editor.putString(context.getString(R.string.pref_text_spacing_key),
				String.valueOf(text_spacing).replaceAll("\\.0$", "") + "x");
		editor.commit();
	}

	public int getTextColor() {
		String text_color = "";
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		text_color = prefs.getString(
				context.getString(R.string.pref_text_color_key),
				DEFAULT_TEXT_COLOR);
		// Fallback colour for the default "Default" or any unknown name. Only Red, Black, Green
		// and Blue are matched, ignoring case.
		int text_color_value = Color.rgb(31, 91, 94);
		if (text_color.equalsIgnoreCase("Red")) {
			text_color_value = Color.RED;
		} else if (text_color.equalsIgnoreCase("Black")) {
			text_color_value = Color.BLACK;
		} else if (text_color.equalsIgnoreCase("Green")) {
			text_color_value = Color.GREEN;
		} else if (text_color.equalsIgnoreCase("Blue")) {
			text_color_value = Color.BLUE;
		}
		return text_color_value;
	}

	public void setTextColor(String text_color) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		Editor editor = prefs.edit();
		editor.putString(context.getString(R.string.pref_text_color_key),
				text_color);
		editor.commit();
	}

	public boolean getShuffel() {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		// Shuffle is on when nothing has been saved yet.
		return prefs.getBoolean(context.getString(R.string.pref_shuffel_key),
				true);
	}

	public void setShuffel(boolean shuffle) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		Editor editor = prefs.edit();
		editor.putBoolean(context.getString(R.string.pref_shuffel_key), shuffle);
		editor.commit();
	}

	public int getStatus() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Returns 1 until setStatus has stored a value.
		return prefs.getInt(context.getString(R.string.pref_status_key), 1);
	}

	public void setStatus(int status) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		Editor editor = prefs.edit();
		editor.putInt(context.getString(R.string.pref_status_key), status);
		editor.commit();
	}
}
