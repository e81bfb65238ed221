/*
 * Holds the adapter for the exit screen's grid, filled from three string lists that run in
 * parallel. getCount takes the size of the name list, getItem returns the app link at a position,
 * and getView inflates item_app only for a new row, then loads the icon link through Glide and
 * sets the name.
 */
package dotcom.flagphotoblender.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import dotcom.flagphotoblender.R;

import java.util.ArrayList;

public class AppList_Adapter {

    /**
     * The exit screen's grid of other apps. The three lists run in parallel: a position is one
     * app's link, icon link and name.
     */
    public static class BackActivityListAdapter extends BaseAdapter {
        private Context context;
        private ArrayList<String> urls;
        private ArrayList<String> icons;
        private ArrayList<String> names;

        public BackActivityListAdapter(Context context, ArrayList<String> urls, ArrayList<String> icons,
                                       ArrayList<String> names) {
            this.context = context;
            this.urls = urls;
            this.icons = icons;
            this.names = names;
        }

        /**
         * The names list sets the count, so the link and icon lists must be at least as long, or
         * getItem and getView throw IndexOutOfBoundsException for the last positions.
         */
        @Override
        public int getCount() {
            return names.size();
        }

        @Override
        public Object getItem(int position) {
            return urls.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view already holds item_app, so only a null one is inflated; the icon and
            // name are still set below, because a reused row carries an earlier position's data.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_app, parent, false);
            }
            Glide.with(context).load(icons.get(position)).into((ImageView) convertView.findViewById(R.id.ivAppIcon));
            ((TextView) convertView.findViewById(R.id.tvAppName)).setText(names.get(position));
            return convertView;
        }
    }
}
