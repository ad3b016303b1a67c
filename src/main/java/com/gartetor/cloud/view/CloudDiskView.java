/*
 * List row for a cloud disk entry, showing its name, an optional description and a cover image.
 * bind fills the widgets and looks for the cover in the local cover cache first. On a miss it
 * shows a default drawable and starts an asynchronous load. Its CoverLoadCallback swaps in the
 * image and writes it to that cache path, so later binds find it synchronously.
 */
package com.gartetor.cloud.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chaoxing.core.ResourceUtil;
import com.chaoxing.core.util.ViewUtil;
import com.gartetor.cloud.CloudFile;
import com.gartetor.cache.CachePathUtils;
import com.gartetor.image.loader.ImageLoader;

public class CloudDiskView extends RelativeLayout {

	/**
	 * Package-private because CoverLoadCallback sets the loaded bitmap on it directly.
	 */
	ImageView coverView;
	private TextView titleView;
	private TextView descriptionView;
	
	private ImageLoader imageLoader;
	
	private CloudFile cloudFile;
	
	public CloudDiskView(Context context) {
		this(context, null);
	}
	
	public CloudDiskView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public CloudDiskView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		coverView = (ImageView) ViewUtil.findView(this, ResourceUtil.getId(getContext(), "ivCover"));
		titleView = (TextView) ViewUtil.findView(this, ResourceUtil.getId(getContext(), "tvTitle"));
		descriptionView = (TextView) ViewUtil.findView(this, ResourceUtil.getId(getContext(), "tvDescription"));
	}
	
	public void bind(CloudFile cloudFile) {
		if (!cloudFile.equals(this.cloudFile)) {
			this.cloudFile = cloudFile;
		}
		
		titleView.setText(cloudFile.getName());
		
		// A null or empty description hides the line, so rows without one take no space.
		if (TextUtils.isEmpty(cloudFile.getDescription())) {
			descriptionView.setVisibility(View.GONE);
		} else {
			descriptionView.setVisibility(View.VISIBLE);
			descriptionView.setText(cloudFile.getDescription());
		}
		
		// The cache path derived from the cover URL is both the synchronous lookup key and the
		// place where the callback saves the downloaded bitmap.
		String coverKey = CachePathUtils.getCoverPath(cloudFile.getCoverUrl());
		Bitmap bitmap = imageLoader.loadImageSync(CachePathUtils.getCoverPath(cloudFile.getCoverUrl()));
		if (bitmap != null) {
			coverView.setImageBitmap(bitmap);
		} else {
			coverView.setImageResource(ResourceUtil.getDrawableId(getContext(), "cloud_disk_default"));
			imageLoader.loadImage(cloudFile.getCoverUrl(), new CoverLoadCallback(this, coverKey));
		}
	}

	public CloudFile getCloudFile() {
		return cloudFile;
	}
	
	public void setCloudFile(CloudFile cloudFile) {
		this.cloudFile = cloudFile;
	}
	
}
