/*
 * Binds a list of officer records to ListView rows that show designation and name. getView takes
 * the record at the given position. It inflates the row layout only when the list offers no
 * recycled view, and caches the two TextViews in a ViewHolder stored as the view's tag. It then
 * fills them, so recycled rows skip both inflation and view lookups.
 */
package com.pridanex.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pridanex.activities.R;
import com.pridanex.activities.model.CurrentOfficersModel;

import java.util.ArrayList;

public class CurrentOfficersAdapter extends ArrayAdapter<CurrentOfficersModel> {

	// The View Holder pattern makes ListView scroll smoothly
	private ArrayList<CurrentOfficersModel> currentOfficersPastList;
	Context mContext;

	public CurrentOfficersAdapter(Context context, int textViewResourceId,
			ArrayList<CurrentOfficersModel> past) {
		super(context, textViewResourceId, past);

		mContext=context;
		// The empty list made here is replaced at once by the caller's list on the next line, so
		// getView reads rows from the list passed in.
		currentOfficersPastList =new ArrayList<CurrentOfficersModel>();
		this.currentOfficersPastList =past;
		
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Log.v("ConvertView", String.valueOf(position));

		CurrentOfficersModel past = currentOfficersPastList.get(position);

		ViewHolder viewHolder= null;

		// A null convertView means no row is available for reuse; otherwise its tag already holds
		// the ViewHolder set when it was first inflated.
		if (convertView == null) {
		LayoutInflater vi = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		convertView=vi.inflate(R.layout.current_officers_text, null);
		
		viewHolder = new ViewHolder();
		viewHolder.txt_Designation = (TextView) convertView
				.findViewById(R.id.current_officers_designation);
		viewHolder.txt_Name = (TextView) convertView
				.findViewById(R.id.current_officers_name);

		convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		

		viewHolder.txt_Designation.setText(past.getDesignation());
		viewHolder.txt_Name.setText(past.getName());

		return convertView;
	}

	class ViewHolder {
		TextView txt_Designation;
		TextView txt_Name;
	}
}
