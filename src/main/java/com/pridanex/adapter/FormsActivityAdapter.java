/*
 * Lists forms, each row with a name and a register button. getView fetches the form at the
 * position and, on first use, inflates and caches the row views. It then fills in the name and
 * attaches a fresh click listener that opens the form's register link with an ACTION_VIEW intent.
 * When the link cannot be opened, a toast appears instead of a crash.
 */
package com.pridanex.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.pridanex.activities.R;
import com.pridanex.activities.model.FormsActivityModel;

import java.util.ArrayList;

public class FormsActivityAdapter extends ArrayAdapter<FormsActivityModel> {

    Context mContext;
    ArrayList<FormsActivityModel> formList;

    public FormsActivityAdapter(Context context, int textViewResourceId, ArrayList<FormsActivityModel> results) {
        super(context, textViewResourceId, results);

        mContext = context;
        formList = new ArrayList<FormsActivityModel>();
        this.formList = results;

    }

    public View getView(int position, View convertView, ViewGroup parent) {
        Log.v("ConvertView", String.valueOf(position));

        // Final so the click listener created below can capture it; each bind captures the model
        // for the current position.
        final FormsActivityModel past = formList.get(position);

        ViewHolder viewHolder = null;

        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.activity_forms_text, null);

            viewHolder = new ViewHolder();
            viewHolder.form_Name = (TextView) convertView
                    .findViewById(R.id.form_name);
            viewHolder.registerButton = (Button) convertView
                    .findViewById(R.id.register_button);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The listener is replaced on every call, not only at inflation, so a recycled button
        // always opens the link of the row it now shows.
        viewHolder.registerButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // A null link makes this line throw NullPointerException, which the catch
                    // below turns into the toast.
                    final String url = past.getRegister_button().toString();

                    Intent i = new Intent(Intent.ACTION_VIEW);
                    // NEW_TASK is set because mContext need not be an Activity, and starting an
                    // activity from a non-activity context requires this flag.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.setData(Uri.parse(url));
                    mContext.startActivity(i);
                } catch (NullPointerException | ActivityNotFoundException e) {
                    // No link, or none that an app opens.
                    Toast.makeText(mContext, "Link not available", Toast.LENGTH_LONG).show();
                }
            }
        });
        viewHolder.form_Name.setText(past.getFormName());

        return convertView;
    }

    static class ViewHolder {
        TextView form_Name;
        TextView upoa_url;
        Button  registerButton;

    }
}
