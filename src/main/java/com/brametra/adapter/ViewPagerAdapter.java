/*
 * Builds the pages of a ViewPager, each showing one status as HTML with the typeface and text size
 * chosen in preferences, read through Utils. Each page is inflated anew, given its font, size and
 * text, added to the container, and returned as its own key. destroyItem removes that same view,
 * and isViewFromObject compares by reference, so both rely on the page root being a
 * RelativeLayout.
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

public class ViewPagerAdapter  extends PagerAdapter {
 
    Context context;
    LayoutInflater inflater;
    private ArrayList<StatusDo> statusList;

	private Utils utils;
    
    public ViewPagerAdapter(Context context, ArrayList<StatusDo> statusList){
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
        // A page matches a key only when they are the same object, because instantiateItem returns
        // the view itself as the key.
        return view == ((RelativeLayout) object);
    }
 
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
    	View itemView = null;
    	ViewHolder holder = null;
    	
        // itemView was just set to null, so the else branch below never runs and each page gets a
        // new inflation and holder.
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
				// The font preference names an asset file; when it is empty or "DEFAULT" the
				// layout's typeface is left in place.
				String font_selected = utils.getPreference("font_sel");
				// The size is stored as an int and widened to float; 0 leaves the layout size, and
				// a value like 20 is set as 20sp.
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
        
        // When the outer try fails, the inflated view is returned but was never added to the
        // container.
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
