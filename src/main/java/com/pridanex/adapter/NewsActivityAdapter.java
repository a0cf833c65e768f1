/*
 * Binds news items, each a title and a message, to rows of activity_news_txt. getView takes the
 * item at the position. Only when no recycled view is given does it inflate the row and cache its
 * two TextViews in a ViewHolder tag. It then sets both texts, so scrolling reuses rows without
 * repeating the view lookups.
 */
package com.pridanex.adapter;

import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pridanex.activities.R;
import com.pridanex.activities.model.SliderMsgTitleModel;

import java.util.ArrayList;

public class NewsActivityAdapter extends ArrayAdapter<SliderMsgTitleModel> {

    // The View Holder pattern makes ListView scroll smoothly
    private ArrayList<SliderMsgTitleModel> currentOfficersPastList;
    Context mContext;

    public NewsActivityAdapter(Context context, int textViewResourceId,
                               ArrayList<SliderMsgTitleModel> past) {
        super(context, textViewResourceId, past);

        mContext=context;
        // The list made here is discarded by the next assignment; rows are read from the list
        // passed to the constructor.
        currentOfficersPastList =new ArrayList<SliderMsgTitleModel>();
        this.currentOfficersPastList =past;

    }

    public View getView(int position, View convertView, ViewGroup parent) {
        Log.v("ConvertView", String.valueOf(position));

        SliderMsgTitleModel past = currentOfficersPastList.get(position);

        ViewHolder viewHolder = null;

        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.activity_news_txt, null);

            viewHolder = new ViewHolder();
            viewHolder.txt_Title = (TextView) convertView
                    .findViewById(R.id.txt_title);
            viewHolder.txt_Msg = (TextView) convertView
                    .findViewById(R.id.txt_msg);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        // Only the title is parsed as HTML, so its tags render as formatting; the message is set
        // as plain text and shows any tags literally.
        viewHolder.txt_Title.setText(Html.fromHtml(past.getTitle()));
        viewHolder.txt_Msg.setText(past.getMessage());

        return convertView;
    }

    class ViewHolder {
        TextView txt_Title;
        TextView txt_Msg;
    }
}
