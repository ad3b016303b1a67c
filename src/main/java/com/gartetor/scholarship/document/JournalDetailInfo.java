/*
 * Holds the bibliographic details of one journal article as strings and parcels them in one order
 * shared by writeToParcel and the Parcel constructor. parsePageNumbers turns the pages text into a
 * list of integers. When a range is present it expands to every page in the span. Otherwise it
 * returns the single pages listed.
 */
package com.gartetor.scholarship.document;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.ArrayList;

public class JournalDetailInfo implements Parcelable {

	private String journalName;  
	private String publisher;
	private String issn;
	private String year;
	private String language;
	private String doi;
	private String volume;     // 期刊卷册表示
	private String issueNo;   // 期刊期号
	private String pages;   // 期刊页码，有间断和连续两种表示方法
	
	
	public JournalDetailInfo() {
		
	}
	
	/**
	 * Reads pages before issueNo, matching writeToParcel rather than the order the fields are
	 * declared in. Changing only one side would swap those two values.
	 */
	public JournalDetailInfo(Parcel in) {
		journalName = in.readString();
		publisher = in.readString();
		
		issn = in.readString();
		year = in.readString();
		language = in.readString();
		doi = in.readString();
		volume = in.readString();
		pages = in.readString();
		issueNo = in.readString();
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel out, int flags) {
		out.writeString(journalName);
		out.writeString(publisher);
		
		out.writeString(issn);
		out.writeString(year);
		out.writeString(language);
		out.writeString(doi);
		out.writeString(volume);
		out.writeString(pages);
		out.writeString(issueNo);
	}
	
	public static final Parcelable.Creator<JournalDetailInfo> CREATOR = new JournalDetailInfoCreator();

	public String getJournalName() {
		return journalName;
	}

	public void setJournalName(String journalName) {
		this.journalName = journalName;
	}

	public String getPublisher() {
		return publisher;
	}

	public void setPublisher(String publisher) {
		this.publisher = publisher;
	}

	public String getIssn() {
		return issn;
	}

	public void setIssn(String issn) {
		this.issn = issn;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setDoi(String doi) {
		this.doi = doi;
	}

	public void setVolume(String volume) {
		this.volume = volume;
	}
	
	public String getPages() {
		return pages;
	}

	public void setPages(String pages) {
		this.pages = pages;
	}
	
	public String getIssueNo() {
		return issueNo;
	}

	public void setIssueNo(String issueNo) {
		this.issueNo = issueNo;
	}
	
	/**
	 * Expects pages to be set. A part that is not a plain integer makes Integer.parseInt throw
	 * NumberFormatException.
	 */
	public ArrayList<Integer> parsePageNumbers() {
		ArrayList<Integer> pageNums = new ArrayList<Integer>();
		
		int min = 0;
		int max = 0;
		int currentPage = 0;
		boolean serialPage = true;
		
		String[] parts = null;
		int pageCount = 0;
		
		// Splits on the full-width comma when the text contains one and on the ASCII comma
		// otherwise, so both "3，5" and "3,5" give two parts.
		if(pages.contains("，")) {
			parts = pages.split("，");
		} else {
			parts = pages.split(",");
		}
		
		for(String part : parts) {
			String[] rangeParts = part.split("-");
			if(rangeParts.length == 1) {
				currentPage = Integer.parseInt(rangeParts[0]);
				pageNums.add(currentPage);
				pageCount++;
			} else if(rangeParts.length > 1) {
				String firstPage = rangeParts[0];
				String lastPage = rangeParts[1];
				
				int first = Integer.parseInt(firstPage);
				int last = Integer.parseInt(lastPage);
				// Ordering the two ends lets a reversed range such as 15-12 give the same min 12
				// and max 15 as 12-15.
				if(first > last) {
					min = last;
					max = first;
				} else {
					min = first;
					max = last;
				}
				serialPage = false;
			}
		}
		
		// Once a range has been seen, the list is rebuilt from min to max. A single page outside
		// that span widens it, so "10-12,15" yields 10 through 15. Each range reassigns min and
		// max, and currentPage holds the last single page read.
		if(!serialPage) {
			if(currentPage > 0) {
				if(currentPage < min) {
					min = currentPage;
				}
				if(currentPage > max) {
					max = currentPage;
				}
			}
			
			pageNums.clear();
			for(int i = min; i <= max; i++) {
				pageNums.add(i);
			}
		} else {
			// With no range and exactly two single pages, they are put in ascending order, so
			// "5,3" becomes [3, 5]. Any other count keeps the input order.
			if(pageCount == 2 && pageNums.get(0) > pageNums.get(1)) {
				int temp = pageNums.get(0);
				pageNums.set(0, pageNums.get(1));
				pageNums.set(1, temp);
			}
		}
		
		Log.i("Jour", "pageNums =  " + pageNums);
		return pageNums;
	}
	
}
