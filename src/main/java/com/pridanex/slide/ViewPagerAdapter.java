/*
 * Pager adapter that builds one page per entry of rank. Each page inflates viewpager_item, shows
 * the rank entry as an HTML-formatted title and the population entry as plain description text,
 * and passes the flag entry to ImageLoader with a default photo as the placeholder. destroyItem
 * removes the page view from the pager when it is no longer needed.
 */
package com.pridanex.slide;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridanex.activities.R;
import com.pridanex.imageLoader.ImageLoader;

import java.util.ArrayList;

public class ViewPagerAdapter extends PagerAdapter {
	Context context;

	ArrayList<String> rank;
	String[] country;
	ArrayList<String> population;
	ArrayList<String> flag;
	LayoutInflater inflater;

	ImageLoader imgl;


	public ViewPagerAdapter(Context context, ArrayList<String> rank,
			String[] country, ArrayList<String> population,ArrayList<String> listimg) {

		this.context = context;
		this.rank = rank;
		this.country = country;
		this.population =  population;
		this.flag = listimg;

	}

	@Override
	public int getCount() {
		// The page count comes from rank alone, so population and flag need at least as many
		// entries; otherwise instantiateItem fails on a higher position.
		return  rank.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity check between a page view and the object returned for it by instantiateItem.
		// The cast requires the root of viewpager_item to be a RelativeLayout.
		return view == ((RelativeLayout)object);
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		TextView txtvcountry;
		TextView txtvpopulation;
		
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		//Inflate the view pager item
		View itemView = inflater.inflate(R.layout.viewpager_item, container,
				false);

		//Initialize the Text view
		txtvcountry = (TextView) itemView.findViewById(R.id.txtvtitle);
		txtvpopulation = (TextView) itemView.findViewById(R.id.txtvdescription);
		
		//set the data to the index
		
		txtvpopulation.setText( population.get(position));
		// Html.fromHtml renders any markup in the rank entry instead of showing the tags as text.
		txtvcountry.setText(Html.fromHtml(rank.get(position)));
		
		imgl = new ImageLoader(context);
		
		//Get the flag image 
		
		ImageView imgflag;
		imgflag = (ImageView) itemView.findViewById(R.id.flag);
		int loader = R.drawable.photo_default;
		// DisplayImage is given the flag entry, the placeholder drawable and the target view.
		imgl.DisplayImage(flag.get(position), loader, imgflag);
		
		((ViewPager) container).addView(itemView);
		// The returned object is the added view itself, which is what lets isViewFromObject and
		// destroyItem work with it directly.
		return itemView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((RelativeLayout) object);
	}

}
