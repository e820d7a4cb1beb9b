/*
 * A filterable list adapter that mixes status rows and AdMob banner rows. Each item's isAdType
 * flag chooses which layout it gets. noteList keeps the full list and filteredData holds what is
 * shown; both start as the same list. Filtering builds a new list of items whose HTML-stripped
 * text contains the query, ignoring case, and publishing it swaps filteredData and refreshes the
 * list. Rows are recycled within each type, a tapped status row is reported to an optional
 * listener, and every bind of an ad row loads a new ad.
 */
package com.brametra.adapter;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brametra.R;
import com.brametra.model.StatusDo;
import com.brametra.utils.Utils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.internal.zzt;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

public class StatusNewAdapter extends BaseAdapter implements Filterable {

    onViewClickListener mListener;
    private List<StatusDo> noteList = null;
    private List<StatusDo> filteredData = null;
    private ItemFilter mFilter = new ItemFilter();
    private static final int CONTENT_TYPE  = 0;
    private static final int AD_TYPE   = 1;
    Activity context;
    AdRequest adRequest;

    private Utils utils;

    private TreeSet mSeparatorsSet = new TreeSet();

    LayoutInflater mInflater,inflater;


   /**
    * Returns the currently shown, possibly filtered, list, not the full one.
    */
   public List<StatusDo> getListData() {
        return this.filteredData;
    }

    /**
     * The position indexes the filtered list, so after a search it differs from the index in
     * noteList.
     */
    public StatusDo getPositionItem(int position) {
        return this.filteredData.get(position);
    }

    public StatusNewAdapter(Activity con, ArrayList<StatusDo> statusList) {
        super();
        noteList = statusList;
        filteredData = statusList;
        inflater = (LayoutInflater) con.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        // The ads SDK is initialised on each construction, and a single request is built here and
        // reused by every ad row.
        MobileAds.initialize(con, "YOUR_ADMOB_APP_ID");
        adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .build();
        this.context = con;
    }

    public void setNewRowLisetener(onViewClickListener lisetener) {
        this.mListener = lisetener;
    }

    public interface onViewClickListener {
         void onItemClickListener(int pos, StatusDo result);
    }

    @Override
    public int getCount() {
        // Guards against null, although publishResults always assigns a list.
        return filteredData == null ? 0 : filteredData.size();
    }

    @Override
    public Object getItem(int position) {
        return this.filteredData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Declaring two types makes the ListView keep separate recycled-view pools, so a passed
        // convertView has the same type as the position and its tag casts to the matching holder.
        return 2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        AdViewHolder adViewHolder = null;

        // The type comes from the item itself, so ad rows must be entries in the data list.
        int type = getItemViewType(position);


        switch (type) {
            case CONTENT_TYPE:

                if (convertView == null) {
        holder = new ViewHolder();

        convertView = inflater.inflate(R.layout.raw_list_item_notes, parent, false);
        holder.txtTitle = (TextView) convertView
                .findViewById(R.id.txtTitle);
        holder.txtCount = (TextView) convertView
                .findViewById(R.id.txtCount);
        holder.layRow = (LinearLayout) convertView
                .findViewById(R.id.card_view);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                break;

            case AD_TYPE:
                if (convertView == null) {
                    adViewHolder = new AdViewHolder();
                    convertView = inflater.inflate(R.layout.row_admob, parent, false);
                    adViewHolder.mAdView = (AdView) convertView
                            .findViewById(R.id.ad_view);
                    convertView.setTag(adViewHolder);
                } else {
                    adViewHolder = (AdViewHolder) convertView.getTag();
                }

                break;


        }




        // Exactly one of the two holders is set, matching this same type check, so the branch
        // below never reads a null holder.
        if (getItemViewType(position) == AD_TYPE) {

            // loadAd runs on every bind, so each time an ad row scrolls back into view a new
            // request is sent.
            adViewHolder.mAdView.loadAd(adRequest);

        } else {

            // Binding errors are printed, and the row is still returned with its click listener
            // attached.
            try {
                StatusDo pojo = filteredData.get(position);
                holder.txtTitle.setText(Html.fromHtml(pojo.getStatus()));
                holder.txtCount.setText(pojo.getCount());

            } catch (Exception e) {
                e.printStackTrace();
            }

            holder.layRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {

                        // filteredData is read when the row is tapped, so if a filter is published
                        // between bind and tap, the position points into the new list.
                        mListener.onItemClickListener(position, filteredData.get(position));
                    }
                }
            });

        }


        return convertView;
    }

    @Override
    public Filter getFilter() {

        // The same filter instance is returned each time, so repeated searches share one Filter.
        return mFilter;
    }

    @Override
    public int getItemViewType(int position) {

        StatusDo mStatuDo = filteredData.get(position);


        return mStatuDo.isAdType() ? AD_TYPE : CONTENT_TYPE;

    }


    class ViewHolder {
        public TextView txtTitle;
        public TextView txtCount;
        public TextView txtEditedTime;
        ImageView imgImage;
        LinearLayout layRow;
    }

    class AdViewHolder {

        AdView mAdView;
    }

    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {


            // Filter runs this on a background thread, and it reads noteList without copying it
            // first.
            FilterResults results = new FilterResults();
            ArrayList<StatusDo> nlist;
            // An empty or null query returns a copy of the full list, which clears any earlier
            // search.
            if (TextUtils.isEmpty(constraint))

                nlist = new ArrayList<StatusDo>(noteList);

            else {

                final List<StatusDo> list = noteList;
                int count = list.size();
                nlist = new ArrayList<StatusDo>(count);
                String filterableString;

                for (int i = 0; i < count; i++) {
                    // Items with an empty status are left out of every non-empty search.
                    if(!TextUtils.isEmpty(list.get(i).getStatus())){
                        // Case is lowered before the HTML is stripped: "<b>Good Morning</b>"
                        // becomes "good morning", which the query "Morn", lowered to "morn",
                        // matches.
                        filterableString = list.get(i).getStatus().toLowerCase(Locale.getDefault());

                        filterableString = Html.fromHtml(filterableString).toString();
                        if (filterableString.contains(constraint.toString().toLowerCase())) {
                            nlist.add(list.get(i));
                        }
                    }

                }


            }
            // Logs the size of the result list.
            Log.d(zzt.TAG, "performFiltering: "+nlist.size());
            results.values = nlist;
            results.count = nlist.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            // Runs on the UI thread and swaps only the shown list; noteList is untouched, so the
            // next search starts from the full data again.
            filteredData = (ArrayList<StatusDo>) results.values;
            notifyDataSetChanged();
        }
    }
}
