/*
 * Shows one verse and one background image per calendar day. Shared preferences store the last
 * date shown, the background number and the verse index. onCreate loads them and writes defaults
 * on first run. When the stored date string differs from today's, it calls NewDay, which picks a
 * random verse and advances the background. The verse is then read as one line of a raw text
 * resource, and both are applied to the layout.
 */
package me.jallalio.PRQADM;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

public class DBV extends Activity {
	/**
	 * True when the stored initialize flag is absent or true, meaning no defaults have been
	 * written yet.
	 */
	public boolean initialize;
	public String old_date;
	public int background_num;
	public int verse_num;
	public String[] backgrounds = new String[NUMBER_OF_BACKGROUNDS];
	public static final String PREF_SETTINGS_DATA = "settings";
	public static final String PREF_INITIALIZE = "initialize";
	public static final String PREF_OLD_DATE = "old_date";
	public static final String PREF_BACKGROUND = "background";
	public static final String PREF_VERSE = "verse";
	/**
	 * Seed for old_date. GetCurrentDate never pads with zeros, so this never matches, and the
	 * first launch always goes through NewDay.
	 */
	public static final String START_DATE = "01-01-1965";
	private static final int NUMBER_OF_BACKGROUNDS = 21;
	public static final int NUMBER_OF_VERSES = 322;
	public static final int TEXT_SIZE = 23;
	
	@Override
    public void onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        GetSettings();
        if(initialize){
        	Initialize();
        	// GetSettings skips the other fields while the flag is set, so this reload fills them.
        	// Without it, old_date would still be null at the equals call below.
        	GetSettings();
        }
        String current_date = GetCurrentDate();
        // Plain string equality, so a change of day, month or year triggers NewDay once for that
        // day.
        if(!old_date.equals(current_date))
        	NewDay();
        
        // Stays null if reading the resource throws.
        String verse = null;
        try{
        	verse = readLine(R.raw.prquotes, verse_num);
        }catch(Exception e){
        	e.printStackTrace();
        }
        
        TextView t = findViewById(R.id.verse);
        t.setPadding(10, 0, 10, 10);
        t.setTextColor(Color.WHITE);
     	t.setTypeface(Typeface.SERIF, Typeface.BOLD);
     	t.setTextSize(TEXT_SIZE);
     	t.setText(verse);
     	
     	
     	
     	
     	RelativeLayout r = findViewById(R.id.rel);
     	r.setBackgroundResource(getBackgroundImageRid(background_num));
     	
    }
	
	/**
	 * Maps 1 to 20 to their drawables. Any other number, including the 0 written by Initialize,
	 * falls through and returns -1.
	 */
	private int getBackgroundImageRid(int bg_num){
		int image_num = -1;
		switch(bg_num){
			case 1: image_num = R.drawable.background_1; break;
			case 2: image_num = R.drawable.background_2; break;
			case 3: image_num = R.drawable.background_3; break;
			case 4: image_num = R.drawable.background_4; break;
			case 5: image_num = R.drawable.background_5; break;
			case 6: image_num = R.drawable.background_6; break;
			case 7: image_num = R.drawable.background_7; break;
			case 8: image_num = R.drawable.background_8; break;
			case 9: image_num = R.drawable.background_9; break;
			case 10: image_num = R.drawable.background_10; break;
			case 11: image_num = R.drawable.background_11; break;
			case 12: image_num = R.drawable.background_12; break;
			case 13: image_num = R.drawable.background_13; break;
			case 14: image_num = R.drawable.background_14; break;
			case 15: image_num = R.drawable.background_15; break;
			case 16: image_num = R.drawable.background_16; break;
			case 17: image_num = R.drawable.background_17; break;
			case 18: image_num = R.drawable.background_18; break;
			case 19: image_num = R.drawable.background_19; break;
			case 20: image_num = R.drawable.background_20; break;
		}
		
		return image_num;
	}
	
	/**
	 * While the flag is true, only initialize is set and the other fields keep their previous
	 * values.
	 */
	private void GetSettings(){
		SharedPreferences settings = getSharedPreferences(PREF_SETTINGS_DATA, MODE_PRIVATE);
	    boolean intial = settings.getBoolean(PREF_INITIALIZE, true);
	    if(intial){
	    	initialize = true;
	    }else{
	    	initialize = false;
	    	old_date = settings.getString(PREF_OLD_DATE, "");
	    	background_num = settings.getInt(PREF_BACKGROUND, 0);
	    	verse_num = settings.getInt(PREF_VERSE, 0);
	    }
	}
	
	/**
	 * The local verse_num shadows the field, so only the stored preference changes and the caller
	 * must reload through GetSettings.
	 */
	private void Initialize(){
		Random rn = new Random();
		int verse_num = rn.nextInt(NUMBER_OF_VERSES);
		
		SharedPreferences settings = getSharedPreferences(PREF_SETTINGS_DATA, MODE_PRIVATE);
	    SharedPreferences.Editor editor = settings.edit();
	    editor.putString(PREF_OLD_DATE, START_DATE);
	    editor.putInt(PREF_BACKGROUND, 0);
	    editor.putInt(PREF_VERSE, verse_num);
	    editor.putBoolean(PREF_INITIALIZE, false);
	    editor.commit();
	}
	
	private void NewDay(){
		Random rn = new Random();
		// Picks from 0 to NUMBER_OF_VERSES - 1, which is 0 to 321.
		verse_num = rn.nextInt(NUMBER_OF_VERSES);
		// Cycles through 1 to 20: from 20 the increment gives 21, which resets to 1. The 0 from
		// Initialize becomes 1 on the first day.
		background_num++;
		if(background_num > NUMBER_OF_BACKGROUNDS - 1){
			background_num = 1;
		}
		old_date = GetCurrentDate();
		SharedPreferences settings = getSharedPreferences(PREF_SETTINGS_DATA, MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(PREF_OLD_DATE, old_date);
		editor.putInt(PREF_BACKGROUND, background_num);
		editor.putInt(PREF_VERSE, verse_num);
		editor.commit();
	}
	
	/**
	 * Builds day-month-year without zero padding, so day 7 of the third month gives 7-3- followed
	 * by the year. MONTH is zero-based, hence the +1.
	 */
	private String GetCurrentDate(){
		Calendar c = Calendar.getInstance();
		c.setTime(new Date());
		StringBuffer sb = new StringBuffer();
		int day = c.get(Calendar.DAY_OF_MONTH);
		sb.append(int_to_string(day));		
		sb.append("-");
		int month = c.get(Calendar.MONTH) + 1;
		sb.append(int_to_string(month));
		sb.append("-");
		int year = c.get(Calendar.YEAR);
		sb.append(year);
		return sb.toString();
	}
	
	private String int_to_string(int i){
		return Integer.toString(i);
	}
	
	private String readLine(int resource, int line) throws Exception{
		
		InputStream inputStreamTxt = getResources().openRawResource(resource);

		int c = 0;
		int lineCount = 0;
		StringBuffer buf = new StringBuffer("");
		while (lineCount < line && c != -1) { 
		    c = inputStreamTxt.read();
		    // increment string count if current character is a new line
		    if (c == '\n') lineCount++;
		}

		// This byte starts the target line, so an immediate newline yields an empty string.
		c = inputStreamTxt.read();
		if(lineCount == line && c != -1){
		    // copy the line, dropping double quotes
		    while (c != '\n' && c != -1){
		        if(c != '"') buf.append((char)c);
		        c = inputStreamTxt.read();
		    }
		}

		inputStreamTxt.close();
		return buf.toString();
	}
}
