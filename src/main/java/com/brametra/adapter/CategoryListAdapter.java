/*
 * Feeds a list view with category rows, each showing a name, a count and an image that Picasso
 * fetches from the item's image value. Rows are recycled: a view is inflated only when the list
 * passes none, and its child views are kept in a holder stored as the view's tag. The backing list
 * sits in a static field, so building a new adapter swaps the list that every instance, and any
 * other class reading the field, sees.
 */
package com.brametra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brametra.R;
import com.brametra.model.CategoriesDo;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CategoryListAdapter extends BaseAdapter {

    /**
     * Static, so it is shared across all instances and replaced by each constructor call.
     */
    public static ArrayList<CategoriesDo> serviceList;
    private Context context;
    /**
     * Reused as scratch by every getView call; it holds only the holder of the row being bound.
     */
    ViewHolder holder = null;

    public CategoryListAdapter(Context con, ArrayList<CategoriesDo> cat_list) {
        super();
        this.context = con;
        serviceList = cat_list;
    }

    @Override
    public int getCount() {
        return serviceList.size();
    }

    @Override
    public Object getItem(int position) {
        return serviceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it changes when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means no recycled row is available, so a new one is inflated and its
        // holder is attached as the tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.raw_list_item_category, parent, false);
            holder = new ViewHolder();

            holder.txtCategoryName = (TextView) convertView
                    .findViewById(R.id.txtCategoryName);
            holder.categoryImage = (ImageView) convertView
                    .findViewById(R.id.categoryImage);
            holder.txtMsgCount = (TextView) convertView
                    .findViewById(R.id.txtMsgCount);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Any exception while binding is printed, and the row is still returned with whatever
        // fields were set before the failure.
        try {
            CategoriesDo pojo = serviceList.get(position);
            holder.txtCategoryName.setText(pojo.getCategoryName());
            holder.txtMsgCount.setText(pojo.getCatCount());
            // Picasso loads the image asynchronously into the recycled ImageView, so a reused row
            // gets the new item's image once the load finishes.
            Picasso.with(context)
                    .load((pojo.getCategoryImage()))
                    .into(holder.categoryImage);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }


    class ViewHolder {
        TextView txtCategoryName;
        TextView txtMsgCount;
        ImageView categoryImage;

    }
}
