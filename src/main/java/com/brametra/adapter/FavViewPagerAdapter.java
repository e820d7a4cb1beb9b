/*
 * Builds ViewPager pages that each show one status as HTML, styled with the font file and text
 * size read from preferences through Utils. instantiateItem inflates a new page, applies the font,
 * size and text, adds the page to the pager and returns the view as its key. isViewFromObject
 * matches by identity and destroyItem removes that same view, so the page root is cast to
 * RelativeLayout in both places.
 */
package com.brametra.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brametra.R;
import com.brametra.model.StatusDo;
import com.brametra.utils.Utils;

import java.util.ArrayList;

public class FavViewPagerAdapter  extends PagerAdapter {
 
    Context context;
    LayoutInflater inflater;
    private ArrayList<StatusDo> statusList;

	private Utils utils;
    
    public FavViewPagerAdapter(Context context, ArrayList<StatusDo> statusList){
    	utils=new Utils(context);
    	this.context = context;
    	this.statusList = statusList;
    }
    
    @Override
    public int getCount() {
       return statusList.size();
    }
 
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the page view itself, so a page belongs to a key
        // only when they are the same object.
        return view == ((RelativeLayout) object);
    }
 
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
    	View itemView = null;
    	ViewHolder holder = null;
    	
        // The inflater is fetched again for each page; itemView is always null at this point, so
        // every page is freshly inflated.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (itemView == null) {
            holder = new ViewHolder();
           itemView = inflater.inflate(R.layout.viewpager_item, container, false);
            holder.txtStatus = (TextView) itemView.findViewById(R.id.txtStatus);
            itemView.setTag(holder);
         } else {
             holder = (ViewHolder) itemView.getTag();
         }
        
        try {
        	final StatusDo pojo = statusList.get(position);

			try
			{
				// An empty value or "DEFAULT" keeps the layout's typeface; any other value is
				// loaded as an asset path.
				String font_selected = utils.getPreference("font_sel");
				// A stored size of 0 keeps the layout's size; any other value is applied as scaled
				// pixels, for example 18 gives 18sp.
				float font_size_selected = utils.getIntPreference("font_size_sel");

				if (!(font_selected.equalsIgnoreCase("")) && !(font_selected.equalsIgnoreCase("DEFAULT")))
				holder.txtStatus.setTypeface(Typeface.createFromAsset(context.getAssets(), font_selected));
				if (!(font_size_selected == 0))
				holder.txtStatus.setTextSize(font_size_selected);

				holder.txtStatus.setText(Html.fromHtml(pojo.getStatus()));
			}catch (Exception e){
				e.printStackTrace();
			}
        	((ViewPager) container).addView(itemView);
		} catch (Exception e){
			e.printStackTrace();
		}
        
        // If the outer block fails, the view is returned without being added to the pager.
        return itemView;
    }
     
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((RelativeLayout) object);
    }
    
    class ViewHolder{
    	TextView txtStatus;
    }
}
