/*
 * Tracks which of seven languages is selected and applies it to an Android context. The three
 * arrays are parallel and share one index, and selectedPos is static, so every instance shares one
 * selection. Callers set the position by language code or by index, then call setLocale to apply
 * it.
 */
package com.alrerel.bassreflex;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

public class SpinnerLang {
	public final static String[] arrayItem = { "Deutsch", "English",
			"Español", "Italiano", "Português",
			"P\u0443\u0441\u0441\u043a\u0438\u0439", "Slovensky" };
	public final static String[] arrayLang = { "de", "en", "es", "it", "pt",
			"ru", "sk" };
	public final static Locale[] arrayLocale = { Locale.GERMAN, Locale.ENGLISH,
			new Locale("es"), Locale.ITALIAN, new Locale("pt"),
			new Locale("ru"), new Locale("sk") };

	final private static int defaultPos = 1; // English
	/**
	 * Starts at English, and invalid input falls back to it.
	 */
	private static int selectedPos = defaultPos;

	public SpinnerLang() {
	}

	public void setSelectedByLang(String selectedLang) {
		boolean isFound = false;

		// An unknown code such as "fr" leaves isFound false, so the position resets to 1.
		for (int i = 0; i < arrayLang.length; i++) {
			if (arrayLang[i].equals(selectedLang)) {
				selectedPos = i;
				isFound = true;
			}
		}

		if (isFound == false) {
			selectedPos = defaultPos;
		}
	}

	public void setSelectedByPos(int pos) {
		if ((pos < 0) || (pos >= arrayItem.length)) {
			selectedPos = defaultPos;

		} else {
			selectedPos = pos;
		}
	}

	public int getSelectedPos() {
		return selectedPos;
	}

	public Context setLocale(Context context) {
		Locale locale = arrayLocale[selectedPos];
		Configuration config = context.getResources().getConfiguration();

		// Changes both the JVM default locale and the resources' configuration, then returns the
		// same context.
		Locale.setDefault(locale);
		config.locale = locale;
		context.getResources().updateConfiguration(config,
				context.getResources().getDisplayMetrics());

		return context;
	}
}
