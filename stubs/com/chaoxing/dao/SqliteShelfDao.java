/*
 * Keeps the shelf in one SQLite database with two tables: books holds each book's details once per
 * ssid, and shelf marks which books are on the shelf, with their category, downloaded flag and
 * time added. Shelf reads join shelf rows to book rows and turn each row into a Book through a
 * RowMapper. getByMd5 uses a left join, so books not on the shelf come back too, with a null
 * category and completed 0. addToShelf inserts the book row only if it is new, then replaces the
 * shelf row.
 */
package com.chaoxing.dao;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.chaoxing.document.Book;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the outside reader library's shelf database, written for this project: one SQLite
 * database with the table of books and the table of the shelf (which books are on it, their
 * category and whether their file is downloaded).
 */
@Singleton
public class SqliteShelfDao extends SQLiteOpenHelper implements ShelfDao, BookDao {

	/** Reads a book, with its shelf state where the row has it. */
	public static final RowMapper<Book> BOOK_INFO_MAPPER = new RowMapper<Book>() {
		@Override
		public Book map(Cursor c) {
			Book b = new Book();
			b.ssid = string(c, "ssid");
			b.title = string(c, "title");
			b.author = string(c, "author");
			b.publisher = string(c, "publisher");
			b.publishdate = string(c, "publishdate");
			b.pageNum = integer(c, "pageNum");
			b.book_source = integer(c, "book_source");
			b.cover = string(c, "cover");
			b.subject = string(c, "subject");
			b.bookType = integer(c, "bookType");
			b.bookProtocol = string(c, "bookProtocol");
			b.pdzUrl = string(c, "pdzUrl");
			b.md5 = string(c, "md5");
			b.fromType = integer(c, "fromType");
			b.bookPath = string(c, "bookPath");
			b.classify = string(c, "classify");
			b.completed = integer(c, "completed");
			return b;
		}
	};

	private static final String SHELF_BOOKS = "SELECT b.*, s.classify, s.completed FROM shelf s"
			+ " JOIN books b ON b.ssid = s.ssid";

	@Inject
	public SqliteShelfDao(Application application) {
		super(application, "shelf.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE books (ssid TEXT PRIMARY KEY, title TEXT, author TEXT, publisher TEXT,"
				+ " publishdate TEXT, pageNum INTEGER, book_source INTEGER, cover TEXT, subject TEXT,"
				+ " bookType INTEGER, bookProtocol TEXT, pdzUrl TEXT, md5 TEXT, fromType INTEGER, bookPath TEXT)");
		db.execSQL("CREATE TABLE shelf (ssid TEXT PRIMARY KEY, classify TEXT, completed INTEGER, addTime INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** False for a null ssid, which names no shelf book (store books shared in WeChat have none). */
	@Override
	public boolean isExist(String ssid) {
		return ssid != null && count("SELECT COUNT(*) FROM shelf WHERE ssid = ?", ssid) > 0;
	}

	@Override
	public <T> T get(String ssid, RowMapper<T> mapper) {
		List<T> list = query(SHELF_BOOKS + " WHERE s.ssid = ?", mapper, ssid);
		return list.isEmpty() ? null : list.get(0);
	}

	@Override
	public List<Book> getAllshelfbooks() {
		return query(SHELF_BOOKS + " ORDER BY s.addTime DESC", BOOK_INFO_MAPPER);
	}

	@Override
	public void addToShelf(Book book) {
		insertIfNotExist(book);
		ContentValues v = new ContentValues();
		v.put("ssid", book.ssid);
		v.put("classify", book.classify);
		v.put("completed", book.completed);
		v.put("addTime", System.currentTimeMillis());
		getWritableDatabase().insertWithOnConflict("shelf", null, v, SQLiteDatabase.CONFLICT_REPLACE);
	}

	@Override
	public void updateCompletedFlag(String ssid) {
		ContentValues v = new ContentValues();
		v.put("completed", 1);
		getWritableDatabase().update("shelf", v, "ssid = ?", new String[] { ssid });
	}

	@Override
	public boolean exist(String ssid) {
		return count("SELECT COUNT(*) FROM books WHERE ssid = ?", ssid) > 0;
	}

	@Override
	public void insertIfNotExist(Book b) {
		ContentValues v = new ContentValues();
		v.put("ssid", b.ssid);
		v.put("title", b.title);
		v.put("author", b.author);
		v.put("publisher", b.publisher);
		v.put("publishdate", b.publishdate);
		v.put("pageNum", b.pageNum);
		v.put("book_source", b.book_source);
		v.put("cover", b.cover);
		v.put("subject", b.subject);
		v.put("bookType", b.bookType);
		v.put("bookProtocol", b.bookProtocol);
		v.put("pdzUrl", b.pdzUrl);
		v.put("md5", b.md5);
		v.put("fromType", b.fromType);
		v.put("bookPath", b.bookPath);
		getWritableDatabase().insertWithOnConflict("books", null, v, SQLiteDatabase.CONFLICT_IGNORE);
	}

	@Override
	public List<Book> getByMd5(String md5) {
		return query("SELECT b.*, s.classify, s.completed FROM books b LEFT JOIN shelf s ON s.ssid = b.ssid"
				+ " WHERE b.md5 = ?", BOOK_INFO_MAPPER, md5);
	}

	@Override
	public void updateMd5(String ssid, String md5) {
		ContentValues v = new ContentValues();
		v.put("md5", md5);
		getWritableDatabase().update("books", v, "ssid = ?", new String[] { ssid });
	}

	private int count(String sql, String arg) {
		Cursor c = getReadableDatabase().rawQuery(sql, new String[] { arg });
		try {
			return c.moveToFirst() ? c.getInt(0) : 0;
		} finally {
			c.close();
		}
	}

	private <T> List<T> query(String sql, RowMapper<T> mapper, String... args) {
		List<T> list = new ArrayList<T>();
		Cursor c = getReadableDatabase().rawQuery(sql, args);
		try {
			while (c.moveToNext()) {
				list.add(mapper.map(c));
			}
		} finally {
			c.close();
		}
		return list;
	}

	private static String string(Cursor c, String column) {
		int i = c.getColumnIndex(column);
		return i < 0 ? null : c.getString(i);
	}

	private static int integer(Cursor c, String column) {
		int i = c.getColumnIndex(column);
		return i < 0 ? 0 : c.getInt(i);
	}
}
