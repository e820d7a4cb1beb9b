/*
 * Shows favourite statuses as numbered rows, with the title parsed as HTML and numbered from one.
 * A tap on a row passes its position and item to an optional listener. The list and a
 * checked-flags array are static, so they are shared by every instance and reset by each
 * constructor. Every call to getView inflates the same layout whatever getItemViewType reports,
 * and the ad view found in that layout is never loaded here.
 */
package com.brametra.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brametra.R;
import com.brametra.model.StatusDo;
import com.brametra.utils.Utils;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class FavStatusNewAdapter extends BaseAdapter {

    onViewClickListener mListener;

    public static ArrayList<StatusDo> noteList;
    /**
     * Sized to the list length at construction; it is not resized if the list later grows or
     * shrinks.
     */
    public static boolean itemChecked[];
    private static final int CONTENT_TYPE  = 0;
    private static final int AD_TYPE   = 1;
    /**
     * Static flag set by getItemViewType; nothing in this class reads it.
     */
    private static boolean hasAdRow = false;
    Activity context;

    int total = 5 ;



    private Utils utils;

    /**
     * Both statics are replaced here, so the newest adapter decides what every instance shows.
     */
    public FavStatusNewAdapter(Activity con, ArrayList<StatusDo> statusList) {
        super();
        noteList = statusList;
        itemChecked = new boolean[statusList.size()];
        this.context = con;
    }


    /**
     * Optional; when it is unset, taps on rows do nothing.
     */
    public void setNewRowLisetener(onViewClickListener lisetener) {
        this.mListener = lisetener;
    }


    public interface onViewClickListener {
        public void onItemClickListener(int pos, StatusDo result);
    }

    @Override
    public int getCount() {
        return noteList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position as a boxed Integer rather than the StatusDo at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are never recycled: a fresh view is inflated every time.
        View result = null;
        final ViewHolder viewHolder;
        // result is always null at this point, so a fresh row and holder are built each time.
        if (result == null) {
            viewHolder = new ViewHolder();
            result =
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_list_item_notes, parent, false);
            viewHolder.txtTitle = (TextView) result
                    .findViewById(R.id.txtTitle);
            viewHolder.txtCount = (TextView) result
                    .findViewById(R.id.txtCount);
            viewHolder.layRow = (LinearLayout) result
                    .findViewById(R.id.card_view);
            viewHolder.mAdView = (AdView) result
                    .findViewById(R.id.ad_view);



            result.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) result.getTag();
        }

        try {

            StatusDo pojo = noteList.get(position);

            // The status is parsed as HTML, so markup is rendered rather than shown as text.
            viewHolder.txtTitle.setText(Html.fromHtml(pojo.getStatus()));
            // Numbering starts at one, so position 0 shows "1" and position 4 shows "5".
            viewHolder.txtCount.setText(String.valueOf(position+1));

        } catch (Exception e) {
            e.printStackTrace();
        }

        // A new click listener is attached on each bind; it reads noteList when tapped, not when
        // bound.
        viewHolder.layRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {

                    mListener.onItemClickListener(position, noteList.get(position));
                }
            }
        });

        return result;
    }


    @Override
    public int getItemViewType(int position) {

        // Positions that are multiples of five report AD_TYPE, for example 0, 5 and 10, and all
        // others report CONTENT_TYPE.
        if(position%5 == 0){
            hasAdRow=true;
            return AD_TYPE;
        }

        return CONTENT_TYPE;
    }


    class ViewHolder {
        public TextView txtTitle;
        public TextView txtCount;
        public TextView txtEditedTime;
        ImageView imgImage;
        LinearLayout layRow;
        private AdView mAdView;
    }

}
