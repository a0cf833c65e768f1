/*
 * Binds PastSecretaryModel entries to rows inflated from a layout the caller chooses, showing name
 * and year. The views are reused through a ViewHolder stored in each row's tag, so findViewById
 * runs once per inflated row.
 */
package com.pridanex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pridanex.activities.R;
import com.pridanex.activities.model.PastSecretaryModel;

import java.util.ArrayList;

/**
 * Rows of name and year. The row layout is given by the caller; every such layout has the ids
 * past_name and past_year.
 */
public class PastSecretaryAdapter extends ArrayAdapter<PastSecretaryModel> {

	private ArrayList<PastSecretaryModel> pastList;
	private int rowLayout;
	Context mContext;

	public PastSecretaryAdapter(Context context, int rowLayout,
			ArrayList<PastSecretaryModel> past) {
		super(context, rowLayout, past);
		mContext = context;
		this.rowLayout = rowLayout;
		this.pastList = past;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		PastSecretaryModel past = pastList.get(position);

		ViewHolder viewHolder;
		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The row is inflated with no parent, so the layout parameters of the XML root are not
			// applied.
			convertView = vi.inflate(rowLayout, null);

			viewHolder = new ViewHolder();
			viewHolder.txt_Name = (TextView) convertView.findViewById(R.id.past_name);
			viewHolder.txt_Year = (TextView) convertView.findViewById(R.id.past_year);
			convertView.setTag(viewHolder);
		} else {
			// A recycled row already carries its holder, so only the texts change.
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.txt_Name.setText(past.getName());
		viewHolder.txt_Year.setText(past.getYear());

		return convertView;
	}

	/**
	 * Caches the two text views of one row.
	 */
	class ViewHolder {
		TextView txt_Name;
		TextView txt_Year;
	}
}
