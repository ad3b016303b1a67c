/*
 * Turns a cloud file into a bookshelf Book record, passes it to a BookDownloader along with the
 * shelf DAO, and then offers a dialog that can open the bookshelf. The constructor injects the
 * DAOs and preferences through RoboGuice, so those fields are usable only once construction ends.
 * addToBookshelf builds the record and saveBook starts the download. The statistics event and the
 * dialog follow only when a download was started, and the dialog's positive button comes back
 * through openBookshelf.
 */
package com.gartetor.cloud;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.chaoxing.bookshelf.BookShelf;
import com.chaoxing.core.widget.AlertDialogBuilder;
import com.chaoxing.dao.BookDao;
import com.chaoxing.dao.ShelfDao;
import com.chaoxing.document.Book;
import com.chaoxing.download.DownloadListener;
import com.chaoxing.download.book.BookDownloader;
import com.chaoxing.util.HashUtil;
import com.gartetor.bookstore.R;
import com.gartetor.util.NetworkUtil;
import com.gartetor.util.StatisticsLogger;
import com.google.inject.Inject;

import roboguice.RoboGuice;

public class CloudBookSaver {

    @Inject
    protected ShelfDao shelfDao;
    @Inject
    private BookDao bookDao;
    @Inject
    private SharedPreferences preferences;
    private Activity activity;
    private BookDownloader downloader;

    public CloudBookSaver(Activity activity, BookDownloader downloader) {
        this.activity = activity;
        this.downloader = downloader;
        // Field injection happens here, so shelfDao and preferences stay null until this call
        // returns.
        RoboGuice.getInjector(activity).injectMembersWithoutViews(this);
    }

    public void addToBookshelf(CloudFile file, DownloadListener callback) {
        String pdzUrl = file.getUrl();
        // The hash input joins the md5 with the name, so two files with equal content but
        // different names get different ssids.
        String md5String = file.getMd5() + file.getName();
        Book book = new Book();
        book.setSsid(HashUtil.hash(md5String));
        book.book_source = 2;
        book.title = file.getName();
        book.bookProtocol = pdzUrl;
        // The type is looked up from the extension with a dot added in front; for example "pdf" is
        // looked up as ".pdf".
        book.bookType = Book.getBookType("." + file.getExtension());
        book.md5 = file.getMd5();
        // The event and the dialog run only when saveBook accepted the book, which requires a
        // non-empty hashed ssid.
        if (saveBook(book, pdzUrl, callback)) {
            StatisticsLogger.logEvent(activity, NetworkUtil.buildQueryString(book.toNameValuePairs()));
            showAddedDialog(R.string.already_add_to_bookshelf);
        }
    }

    private boolean saveBook(Book book, String pdzUrl, DownloadListener callback) {
        boolean result = false;
        // With an empty ssid nothing is downloaded and false is returned, so the caller shows no
        // dialog.
        if (!TextUtils.isEmpty(book.ssid)) {
            // The category is read from the "classify" preference at save time and is null when
            // that key is absent.
            book.classify = preferences.getString("classify", null);
            book.pdzUrl = pdzUrl;
            downloader.download(book, shelfDao, callback);
            result = true;
        }
        return result;
    }

    private void showAddedDialog(int message) {
        new AlertDialogBuilder(activity)
                .setMessage(message)
                .setPositiveButton(R.string.goto_bookshelf, new GoToBookshelfListener(this))
                .setNegativeButton(R.string.i_know, null)
                .show();
    }

    /**
     * Reached from GoToBookshelfListener when the dialog's positive button is pressed.
     */
    final void openBookshelf() {
        Intent intent = new Intent(activity, BookShelf.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // 清除掉上面已有的activity
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.scale_out_left);
    }

}
