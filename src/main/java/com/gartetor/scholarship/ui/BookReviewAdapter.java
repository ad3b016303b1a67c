/*
 * Turns a list of book reviews into list rows that each show a title and a detail text, using an
 * item layout that defaults to book_review_list_item. The list is kept by reference, so changes
 * made to it elsewhere appear after notifyDataSetChanged.
 */
package com.gartetor.scholarship.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gartetor.scholarship.R;
import com.gartetor.scholarship.document.BookReview;

import java.util.List;

public class BookReviewAdapter extends BaseAdapter {

	private Context context;
	private List<BookReview> reviews;
	/**
	 * The layout must contain views with the ids tvTitle and tvDetail, which getView looks up.
	 */
	private int itemLayoutId;
	private LayoutInflater inflater;
	
	public BookReviewAdapter(Context context, List<BookReview> reviews, int itemLayoutId) {
		this.context = context;
		this.reviews = reviews;
		this.itemLayoutId = itemLayoutId;
		inflater = LayoutInflater.from(context);
	}
	
	public BookReviewAdapter(Context context, List<BookReview> reviews) {
		this(context, reviews, R.layout.book_review_list_item);
	}
	
	@Override
	public int getCount() {
		return reviews.size();
	}

	@Override
	public Object getItem(int position) {
		return reviews.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * A holder is created and tagged only for a freshly inflated row; recycled rows reuse the
	 * holder from their tag.
	 */
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		BookReviewViewHolder holder = null;
		if (view == null) {
			holder = new BookReviewViewHolder(this);
			view = inflater.inflate(itemLayoutId, null);	
			holder.titleView = (TextView) view.findViewById(R.id.tvTitle);
			holder.detailView = (TextView) view.findViewById(R.id.tvDetail);
			view.setTag(holder);
		} else {
			holder = (BookReviewViewHolder) view.getTag();
		}
		BookReview review = reviews.get(position);
		
		// The title falls back to the rating, turned into text by string concatenation, when the
		// username is null or empty.
		if (review.getUsername() != null && !review.getUsername().equals("")) {
			holder.titleView.setText(review.getUsername());
		} else {
			holder.titleView.setText(review.getRating() + "");
		}
		// An empty detail clears the recycled view's previous text.
		if (review.getDetail() != null && !review.getDetail().equals("")) {
			holder.detailView.setText(review.getDetail());
		} else {
			holder.detailView.setText("");
		}
		return view;
	}
}
