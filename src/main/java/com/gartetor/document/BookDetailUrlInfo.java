package com.gartetor.document;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The links of a book's detail page: read, download, the library's and the nationwide holdings,
 * purchase recommendation, document delivery (transfer) and comments. Sent through a Parcel in the
 * order of the fields.
 */
public class BookDetailUrlInfo implements Parcelable {
    private String readUrl;
    private String downloadUrl;
    private String directDownloadUrl;
    private String libraryCollectionUrl;
    private String nationwideCollectionUrl;
    private String recommendUrl;
    private String transferUrl;
    private String commentUrl;
    private String epubUrl;
    private String wenzhaiUrl;
    private String errorUrl;

    /**
     * For filling through the setters; every link starts as null.
     */
    public BookDetailUrlInfo() {

    }

    /**
     * Reads in exactly the order writeToParcel writes. Adding, removing or moving a field must
     * change both lists the same way.
     */
    public BookDetailUrlInfo(Parcel in) {
        readUrl = in.readString();
        downloadUrl = in.readString();
        directDownloadUrl = in.readString();
        libraryCollectionUrl = in.readString();
        nationwideCollectionUrl = in.readString();
        recommendUrl = in.readString();
        transferUrl = in.readString();
        commentUrl = in.readString();
        epubUrl = in.readString();
        wenzhaiUrl = in.readString();
        errorUrl = in.readString();
    }

    /**
     * Android looks this field up by the name CREATOR, so it must stay public and static.
     */
    public static final Parcelable.Creator<BookDetailUrlInfo> CREATOR = new Parcelable.Creator<BookDetailUrlInfo>() {
        public BookDetailUrlInfo createFromParcel(Parcel in) {
            return new BookDetailUrlInfo(in);
        }

        public BookDetailUrlInfo[] newArray(int size) {
            return new BookDetailUrlInfo[size];
        }
    };

    /**
     * A null link is written as a null string and reads back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(readUrl);
        dest.writeString(downloadUrl);
        dest.writeString(directDownloadUrl);
        dest.writeString(libraryCollectionUrl);
        dest.writeString(nationwideCollectionUrl);
        dest.writeString(recommendUrl);
        dest.writeString(transferUrl);
        dest.writeString(commentUrl);
        // These three keep their place in the order like the others; changing it here must be
        // matched in the constructor.
        dest.writeString(epubUrl);
        dest.writeString(wenzhaiUrl);
        dest.writeString(errorUrl);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    /** The book protocol link that opens the book for reading. */
    public String getReadUrl() {
        return readUrl;
    }

    public void setReadUrl(String readUrl) {
        this.readUrl = readUrl;
    }

    /** The book protocol link that puts the book on the shelf. */
    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    /** A download protocol link, which takes the place of the read and download links. */
    public String getDirectDownloadUrl() {
        return directDownloadUrl;
    }

    public void setDirectDownloadUrl(String directDownloadUrl) {
        this.directDownloadUrl = directDownloadUrl;
    }

    /** The page of this library's holdings of the book. */
    public String getLibraryCollectionUrl() {
        return libraryCollectionUrl;
    }

    public void setLibraryCollectionUrl(String libraryCollectionUrl) {
        this.libraryCollectionUrl = libraryCollectionUrl;
    }

    /** The holdings of the libraries of the whole country. */
    public String getNationwideCollectionUrl() {
        return nationwideCollectionUrl;
    }

    public void setNationwideCollectionUrl(String nationwideCollectionUrl) {
        this.nationwideCollectionUrl = nationwideCollectionUrl;
    }

    /** The link that recommends the book for purchase. */
    public String getRecommendUrl() {
        return recommendUrl;
    }

    public void setRecommendUrl(String recommendUrl) {
        this.recommendUrl = recommendUrl;
    }

    /** The document delivery form of the book, with its "pages". */
    public String getTransferUrl() {
        return transferUrl;
    }

    public void setTransferUrl(String transferUrl) {
        this.transferUrl = transferUrl;
    }

    /** The book's comments (reviews). */
    public String getCommentUrl() {
        return commentUrl;
    }

    public void setCommentUrl(String commentUrl) {
        this.commentUrl = commentUrl;
    }

    public void setEpubUrl(String epubUrl) {
        this.epubUrl = epubUrl;
    }

    public void setWenzhaiUrl(String wenzhaiUrl) {
        this.wenzhaiUrl = wenzhaiUrl;
    }

    public void setErrorUrl(String errorUrl) {
        this.errorUrl = errorUrl;
    }
}
