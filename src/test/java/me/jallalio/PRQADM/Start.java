package me.jallalio.PRQADM;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The host's part of a start: launches DBV under Robolectric as a device would (create, start,
 * resume) and prints what it shows. Not a test; run it with `mvn -q test -Dtest=Start`.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start(){
		DBV dbv = Robolectric.buildActivity(DBV.class).create().start().resume().get();
		int background = Shadows.shadowOf(dbv.findViewById(R.id.rel).getBackground()).getCreatedFromResId();
		System.out.println("Verse: " + ((TextView)dbv.findViewById(R.id.verse)).getText());
		System.out.println("Background: " + dbv.getResources().getResourceEntryName(background));
	}
}
