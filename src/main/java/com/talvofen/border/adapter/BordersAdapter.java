/*
 * Feeds a ListView with two row kinds taken from BorderItem.viewType: country headers that show
 * only a name, and border rows that also show the distance and a camera marker. load swaps in a
 * new list and refreshes the view; until then the list is empty and no rows are shown.
 */
package com.talvofen.border.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvofen.border.R;
import com.talvofen.border.entity.BorderItem;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the border list: country headers from country_item, borders from list_item.
 */
public class BordersAdapter extends BaseAdapter {

    private final Context mContext;
    private List<BorderItem> mData = new ArrayList<>();

    public BordersAdapter(Context context) {
        mContext = context;
    }

    public void load(List<BorderItem> items) {
        mData = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public BorderItem getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).mCode;
    }

    @Override
    public int getViewTypeCount() {
        return BorderItem.Type.values().length;
    }

    /**
     * The ordinal always lies below getViewTypeCount, so ListView hands back only a recycled view
     * of the same kind, and inflating only when convertView is null picks the right layout.
     */
    @Override
    public int getItemViewType(int position) {
        return getItem(position).viewType.ordinal();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BorderItem item = getItem(position);
        boolean isCountry = item.viewType == BorderItem.Type.COUNTRY;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext)
                    .inflate(isCountry ? R.layout.country_item : R.layout.list_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.name)).setText(item.mName);
        // Every field is set on each call because a recycled row still holds the previous border's
        // text and camera visibility; a distance of 12.6 km is rounded to 13 for distance_to_km.
        if (!isCountry) {
            // A negative distance means the location is unknown.
            ((TextView) convertView.findViewById(R.id.distanceTo)).setText(item.mDistanceTo < 0
                    ? mContext.getString(R.string.unknown_distance_to)
                    : MessageFormat.format(mContext.getString(R.string.distance_to_km), Math.round(item.mDistanceTo)));
            convertView.findViewById(R.id.cctv_cameras).setVisibility(item.cctv_exists ? View.VISIBLE : View.GONE);
        }
        return convertView;
    }
}
