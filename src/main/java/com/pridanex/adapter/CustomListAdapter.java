/*
 * Shows title and message pairs from a list as drawer rows. Both the superclass call and the
 * inflation use drawer_list_item, not the layout id given to the constructor. getView reuses a
 * recycled LinearLayout when one is given and reads its Holder from the tag. It sets the two texts
 * on every call.
 */
package com.pridanex.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridanex.activities.R;
import com.pridanex.activities.model.SliderMsgTitleModel;

import java.util.List;

public class CustomListAdapter extends ArrayAdapter<SliderMsgTitleModel> {

  private class Holder {
    public TextView title;
    public TextView msg;
  }

  Context context;
  /**
   * holder is a field rather than a local, so every getView call overwrites it and it only refers
   * to the row bound most recently.
   */
  Holder holder;

  private List<SliderMsgTitleModel> list;
  int layoutId;
  public View view;
  public int currPosition = 0;

  // constructor
  public CustomListAdapter(Context context, int textViewResourceId,
      List<SliderMsgTitleModel> list) {
    super(context,R.layout.drawer_list_item ,  list);

    this.context = context;
    this.list = list;
    this.layoutId = textViewResourceId;

  }

  
  
  
  @Override
  public int getCount() {
	// The count comes straight from the stored list, so it follows later changes made to that list
	// object.
	return list.size();
 }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {

    SliderMsgTitleModel slm = list.get(position);

    // Inflate this row only if it's new
    LinearLayout newsView;
    // A recycled convertView is cast to LinearLayout, so it must be one. The public view field is
    // updated only in that reuse branch.
    if (convertView == null) {

    	newsView = (LinearLayout) View.inflate(context, R.layout.drawer_list_item , null);
      holder = new Holder();
      holder.title = (TextView) newsView.findViewById(R.id.title);
      holder.msg = (TextView) newsView.findViewById(R.id.msg);
      newsView.setTag(holder);
    }

    else {
    	newsView = (LinearLayout) convertView;
    	 view = newsView;
      holder = (Holder) newsView.getTag();
    }
    holder.title.setText(slm.getTitle());
    holder.msg.setText(slm.getMessage());
    
    
    Log.v("Test", "lo frm newsadpater");
    
    
    return newsView;
  }

  public int getCurrentPosition() {

    return this.currPosition;

  }
}
