/*
 * Finds the app's launcher activity and starts it under Robolectric, then prints its action bar
 * title and its category rows. The launch, title and rows helpers are shared with the other tests.
 * launch drives the activity through setup, so the screen is created, started and resumed before
 * anything reads it.
 */
package sunrise.hindi.recipes;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.ActionBarActivity;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app as a phone's launcher does, with Robolectric as the phone, and prints what the
 * first screen shows. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		Activity screen = launch().get();
		System.out.println(title(screen));
		for (String row : rows((ListView) screen.findViewById(R.id.lv_category))) {
			System.out.println(row);
		}
	}

	/** Starts the activity that the package manager gives as the app's launch intent. */
	static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
		// Uses the same intent a launcher would send, so the test follows the manifest's launcher
		// entry rather than naming a class.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Turns the component name into an activity class; asSubclass throws ClassCastException if
		// that class is not an Activity.
		Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		// setup runs create, start, post-create, resume and visible, so views and adapters are
		// ready when get() returns.
		return Robolectric.buildActivity(main, launch).setup();
	}

	/** The action bar title that the screen shows. */
	static String title(Activity screen) {
		// Expects a custom action bar view that holds a TextView with id actionbar_title; the cast
		// fails if the screen is not an ActionBarActivity.
		return ((TextView) ((ActionBarActivity) screen).getSupportActionBar().getCustomView()
				.findViewById(R.id.actionbar_title)).getText().toString();
	}

	/** Each row's text, as the list's adapter draws it. */
	static String[] rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		String[] rows = new String[adapter.getCount()];
		for (int i = 0; i < rows.length; i++) {
			// A null convertView makes the adapter build a fresh row, so every row is read,
			// including rows that are not on screen.
			rows[i] = ((TextView) adapter.getView(i, null, list)).getText().toString();
		}
		return rows;
	}
}
