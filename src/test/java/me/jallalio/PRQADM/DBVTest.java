/*
 * Robolectric tests that check which verse and background the DBV activity shows and what it
 * stores in its settings. Each test seeds the shared preferences with store(), except the
 * first-launch case, which starts from empty settings. It then starts the activity with launch().
 * Finally it checks both the views and the saved values, so each test depends on that order.
 */
package me.jallalio.PRQADM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBVTest {

	private static SharedPreferences settings(){
		return RuntimeEnvironment.getApplication().getSharedPreferences(DBV.PREF_SETTINGS_DATA, Context.MODE_PRIVATE);
	}

	/**
	 * Sets PREF_INITIALIZE to false so the activity reads the seeded date, background and verse as
	 * a returning launch rather than a first one.
	 */
	private static void store(String old_date, int background, int verse){
		settings().edit().putBoolean(DBV.PREF_INITIALIZE, false).putString(DBV.PREF_OLD_DATE, old_date)
			.putInt(DBV.PREF_BACKGROUND, background).putInt(DBV.PREF_VERSE, verse).commit();
	}

	private static String today(){
		Calendar c = Calendar.getInstance();
		// Calendar.MONTH counts from zero, so 1 is added: day 5 of March gives "5-3-" followed by
		// the year, which must match the activity's own format.
		return c.get(Calendar.DAY_OF_MONTH) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.YEAR);
	}

	private static DBV launch(){
		// setup() runs the full create, start and resume lifecycle, so the views are filled before
		// the test reads them.
		return Robolectric.buildActivity(DBV.class).setup().get();
	}

	private static String verseShown(DBV dbv){
		return ((TextView)dbv.findViewById(R.id.verse)).getText().toString();
	}

	private static int backgroundShown(DBV dbv){
		return shadowOf(dbv.findViewById(R.id.rel).getBackground()).getCreatedFromResId();
	}

	private static void assertStored(String old_date, int background, int verse){
		assertEquals(old_date, settings().getString(DBV.PREF_OLD_DATE, null));
		// The -1 defaults make a missing key fail the check instead of matching a real value.
		assertEquals(background, settings().getInt(DBV.PREF_BACKGROUND, -1));
		assertEquals(verse, settings().getInt(DBV.PREF_VERSE, -1));
	}

	@Test
	public void firstLaunchStoresTodayAndShowsNewVerseOnFirstBackground(){
		DBV dbv = launch();
		int verse = settings().getInt(DBV.PREF_VERSE, -1);
		assertTrue(verse >= 0 && verse < DBV.NUMBER_OF_VERSES);
		assertStored(today(), 1, verse);
		assertEquals(false, settings().getBoolean(DBV.PREF_INITIALIZE, true));
		TextView t = dbv.findViewById(R.id.verse);
		assertEquals("Verse " + (verse + 1), t.getText().toString());
		assertEquals(Color.WHITE, t.getCurrentTextColor());
		assertEquals(Typeface.BOLD, t.getTypeface().getStyle());
		assertEquals(R.drawable.background_1, backgroundShown(dbv));
	}

	@Test
	public void sameDayLaunchShowsStoredVerseAndBackground(){
		store(today(), 7, 41);
		DBV dbv = launch();
		assertEquals("Verse 42", verseShown(dbv));
		assertEquals(R.drawable.background_7, backgroundShown(dbv));
		assertStored(today(), 7, 41);
	}

	@Test
	public void newDayLaunchPicksVerseAndMovesBackgroundOnWrappingTwentyToOne(){
		// Each row is the stored background, the expected next one and its drawable; 20 goes to 1
		// because the backgrounds wrap.
		int[][] moves = {{5, 6, R.drawable.background_6}, {20, 1, R.drawable.background_1}};
		for(int[] move : moves){
			// A past date forces the new-day path.
			store("1-1-2000", move[0], 0);
			DBV dbv = launch();
			int verse = settings().getInt(DBV.PREF_VERSE, -1);
			assertStored(today(), move[1], verse);
			assertEquals("Verse " + (verse + 1), verseShown(dbv));
			assertEquals(move[2], backgroundShown(dbv));
		}
	}

	@Test
	public void verseNumberPastLastLineShowsEmptyText(){
		// Valid indices run from 0 to NUMBER_OF_VERSES minus one, so this index is one past the
		// end.
		store(today(), 3, DBV.NUMBER_OF_VERSES);
		DBV dbv = launch();
		assertEquals("", verseShown(dbv));
		assertEquals(R.drawable.background_3, backgroundShown(dbv));
	}
}
