/*
 * Adapts a list of CloudFile to CloudDiskView rows. getView reuses a recycled row when one is
 * given, otherwise inflates cloud_disk_list_item, and binds the file at that position on every
 * call so recycled rows show current data.
 */
package com.gartetor.cloud;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.gartetor.cloud.view.CloudDiskView;
import com.gartetor.ui.BaseListAdapter;

import java.util.List;

public class CloudFileAdapter2 extends BaseListAdapter<CloudFile> {

    public CloudFileAdapter2(Context context, List<CloudFile> files) {
        super(context, files);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CloudDiskView view = null;
        if (convertView == null) {
            int layoutId = com.chaoxing.core.ResourceUtil.getLayoutId(context, "cloud_disk_list_item");
            // Inflated without a parent; the layout's root must be a CloudDiskView or the cast
            // fails.
            view = (CloudDiskView) inflater.inflate(layoutId, null);
        } else {
            view = (CloudDiskView) convertView;
        }
        // items, context and inflater come from BaseListAdapter.
        view.bind(items.get(position));
        return view;
    }
}
