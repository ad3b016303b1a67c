/*
 * Holds one search result, mostly as strings plus a timestamp and an availability flag, and makes
 * it Parcelable so results can move between Android components. The Parcel constructor and
 * writeToParcel define one fixed layout: 25 strings, then a long, then a single byte for the
 * boolean. The constructor appears above the field declarations, which Java allows because fields
 * are visible anywhere in the class. toString builds a readable dump of the string fields.
 */
package com.gartetor.document;

import android.os.Parcel;
import android.os.Parcelable;

public class SearchResultInfo implements Parcelable {

    /**
     * Reads the values in exactly the order writeToParcel writes them; one read out of place
     * shifts every later value into the wrong field.
     */
    public SearchResultInfo(Parcel in) {
        author = in.readString();
        coverUrl = in.readString();
        pdfUrl = in.readString();
        title = in.readString();
        url = in.readString();
        year = in.readString();
        readUrl = in.readString();
        content = in.readString();
        pageNum = in.readString();
        from = in.readString();
        kname = in.readString();
        qiHao = in.readString();
        isbn = in.readString();
        introduce = in.readString();
        firstUrl = in.readString();
        readerUrl = in.readString();
        publisher = in.readString();
        pages = in.readString();
        keyword = in.readString();
        period = in.readString();
        issn = in.readString();
        imgLink = in.readString();
        ssNum = in.readString();
        dxid = in.readString();
        detailUrl = in.readString();
        // timestamp and available come last in the parcel, after all the strings, and are read
        // with their own typed calls.
        timestamp = in.readLong();
        // A Parcel has no plain boolean call here, so the flag travels as a byte; any nonzero byte
        // reads as true.
        available = in.readByte() != 0;
    }

    /**
     * Leaves every string null, timestamp 0 and available false.
     */
    public SearchResultInfo() {

    }

    public static final Parcelable.Creator<SearchResultInfo> CREATOR = new Parcelable.Creator<SearchResultInfo>() {
        public SearchResultInfo createFromParcel(Parcel in) {
            return new SearchResultInfo(in);
        }

        public SearchResultInfo[] newArray(int size) {
            return new SearchResultInfo[size];
        }
    };

    /**
     * Write order is the contract for the constructor above. The first sixteen strings match the
     * field block that precedes the blank line, and the next nine follow the second block.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(author);
        dest.writeString(coverUrl);
        dest.writeString(pdfUrl);
        dest.writeString(title);
        dest.writeString(url);
        dest.writeString(year);
        dest.writeString(readUrl);
        dest.writeString(content);
        dest.writeString(pageNum);
        dest.writeString(from);
        dest.writeString(kname);
        dest.writeString(qiHao);
        dest.writeString(isbn);
        dest.writeString(introduce);
        dest.writeString(firstUrl);
        dest.writeString(readerUrl);

        dest.writeString(publisher);
        dest.writeString(pages);
        dest.writeString(keyword);
        dest.writeString(period);
        dest.writeString(issn);
        dest.writeString(imgLink);
        dest.writeString(ssNum);
        dest.writeString(dxid);
        dest.writeString(detailUrl);
        dest.writeLong(timestamp);
        // Encodes true as 1 and false as 0, which the constructor decodes with a != 0 test.
        dest.writeByte((byte) (available ? 1 : 0));
    }

    /**
     * Returns 0 because nothing in the parcel is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Every field is held as a string except timestamp and available, even values that look
     * numeric such as year, pages and pageNum.
     */
    private String author;
    private String coverUrl;
    private String pdfUrl;
    private String title;
    private String url;
    private String year;
    private String readUrl;
    private String content;
    private String pageNum;
    private String from;
    private String kname;
    private String qiHao;
    private String isbn;
    private String introduce;
    private String firstUrl;
    private String readerUrl;

    private String publisher;
    private String pages;
    private String keyword;
    private String period;
    private String issn;
    private String imgLink;
    private String ssNum;
    private String dxid;
    private String detailUrl;
    private long timestamp;
    /**
     * Defaults to false, both for objects built with the no-arg constructor and for a parcel that
     * wrote 0.
     */
    private boolean available;/* 是否可用 */

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getPdfUrl() {
        return pdfUrl;
    }

    public void setPdfUrl(String pdfUrl) {
        this.pdfUrl = pdfUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public void setReadUrl(String readurl) {
        this.readUrl = readurl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPageNum() {
        return pageNum;
    }

    /**
     * The parameter is called pages, but it sets pageNum. The separate pages field is changed only
     * by setPages.
     */
    public void setPageNum(String pages) {
        this.pageNum = pages;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getKname() {
        return kname;
    }

    public void setKname(String kname) {
        this.kname = kname;
    }

    public String getQiHao() {
        return qiHao;
    }

    public void setQiHao(String qiHao) {
        this.qiHao = qiHao;
    }

    public String getIsbn() {
        return isbn;
    }

    public void setIsbn(String isbn) {
        this.isbn = isbn;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getFirstUrl() {
        return firstUrl;
    }

    public void setFirstUrl(String firsturl) {
        this.firstUrl = firsturl;
    }

    public String getReaderUrl() {
        return readerUrl;
    }

    public void setReaderUrl(String readerUrl) {
        this.readerUrl = readerUrl;
    }

    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public String getPages() {
        return pages;
    }

    public void setPages(String pages) {
        this.pages = pages;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }


    public String getSsNum() {
        return ssNum;
    }

    public void setImgLink(String imgLink) {
        this.imgLink = imgLink;
    }

    public void setSsNum(String ssnum) {
        this.ssNum = ssnum;
    }

    public String getDxid() {
        return dxid;
    }

    public void setDxid(String dxid) {
        this.dxid = dxid;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    /**
     * Only this setter touches timestamp. The value still travels through the parcel as the long
     * written just before the availability byte.
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    /**
     * Lists the 25 string fields in a name__value format and leaves out timestamp and available.
     * dxid is printed after detailurl, not in field order, and null fields print as null.
     */
    @Override
    public String toString() {
        return "SearchResultInfo [author__" + author + ", coverUrl__" + coverUrl + ", pdfUrl__" + pdfUrl + ", title__"
                + title + ", url__" + url + ", year__" + year + ", readUrl__" + readUrl + ", content__" + content
                + ", pagenum__" + pageNum + ", from__" + from + ", kname__" + kname + ", qiHao__" + qiHao + ", isbn__"
                + isbn + ", introduce__" + introduce + ", firsturl__" + firstUrl + ", readerUrl__" + readerUrl
                + ", publisher__" + publisher + ", pages__" + pages + ", keyword__" + keyword + ", period__" + period
                + ", issn__" + issn + ", imgLink__" + imgLink + ", ssnum__" + ssNum + ", detailurl__" + detailUrl
                + ", dxid__" + dxid + "]";
    }

}
