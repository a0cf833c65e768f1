/*
 * Adapts a list of DataObject cells into a grid of bare ImageViews whose pictures come from a
 * shared ImageLoader; the position doubles as the item id.
 */
package com.pridanex.activities;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pridanex.imageLoader.ImageLoader;

import java.util.List;

/**
 * Cells of the forum's horizontal image grid: one image per DataObject, loaded from its URL.
 */
public class HorzGridViewAdapter extends BaseAdapter {

	private Context context;
	private List<DataObject> items;
	private ImageLoader imageLoader;

	public HorzGridViewAdapter(Context context, List<DataObject> items, ImageLoader imageLoader) {
		this.context = context;
		this.items = items;
		this.imageLoader = imageLoader;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell is reused as it is; ImageLoader remembers the URL last asked of each
		// view, so a late download for the cell's old position does not overwrite the new picture.
		ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
		imageLoader.DisplayImage(items.get(position).getUrl(), R.drawable.photo_default, image);
		return image;
	}
}
