package com.gartetor.bookstore.opds;

import android.content.Context;
import android.content.SharedPreferences;

import com.gartetor.bookstore.dao.LibraryDao;
import com.gartetor.bookstore.data.DefaultLibraries;
import com.gartetor.bookstore.document.OpdsLibraryInfo;

/**
 * Keeps the default OPDS sites in the stored list and tells a category site from an OPDS site.
 */
public class OpdsLibraryHelper {

	/** Stores the default sites the first time the list is shown. */
	public static void loadDefaults(Context context, LibraryDao dao) {
		SharedPreferences preferences = context.getSharedPreferences("opds", Context.MODE_PRIVATE);
		// The flag is set once, so a default deleted later is not restored here.
		if (!preferences.getBoolean("defaultsLoaded", false)) {
			for (int i = 0; i < DefaultLibraries.size(); i++) {
				// Checking first avoids an insert that would fail on the primary key.
				if (!dao.exists(DefaultLibraries.get(i).getCode())) {
					dao.insert(DefaultLibraries.get(i));
				}
			}
			// commit writes synchronously, so the flag is stored before the list is read.
			preferences.edit().putBoolean("defaultsLoaded", true).commit();
		}
	}

	/** Gives the stored default sites the type, and if they have none the search, of the list. */
	public static void update(LibraryDao dao) {
		for (int i = 0; i < DefaultLibraries.size(); i++) {
			OpdsLibraryInfo library = DefaultLibraries.get(i);
			OpdsLibraryInfo stored = dao.getLibrary(library.getCode());
			// The row is rewritten only when its type differs or it lacks a logo; save re-inserts
			// it, moving it to the end of the list.
			if (stored != null && (stored.getType() != library.getType()
					|| (stored.getLogo() == null && library.getLogo() != null))) {
				stored.setType(library.getType());
				if (stored.getLogo() == null) {
					stored.setLogo(library.getLogo());
				}
				dao.save(stored);
			}
		}
	}

	/** The book type of a default category site, 0 for the OPDS sites. */
	public static int getBookType(OpdsLibraryInfo library) {
		// A site the user added gives 0 whatever type it stores.
		return DefaultLibraries.indexOf(library) < 0 ? 0 : library.getType();
	}
}
