/*
 * Feeds the frame strip: each FrameModel in the list becomes an ImageView showing its thumbnail,
 * while getItem returns the whole model, which also carries the full frame id.
 */
package dotcom.flagphotoblender.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import dotcom.flagphotoblender.model.FrameModel;

import java.util.ArrayList;

/**
 * One frame thumbnail a position, for the strip in FrameList.
 */
public class FrameAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<FrameModel> frameList;

    public FrameAdapter(Context context, ArrayList<FrameModel> frameList) {
        this.context = context;
        this.frameList = frameList;
    }

    @Override
    public int getCount() {
        return frameList.size();
    }

    @Override
    public Object getItem(int position) {
        return frameList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused view is cast back to ImageView, which holds because this adapter only ever
        // creates plain ImageViews; the thumbnail is set again either way.
        ImageView imageView = convertView == null ? new ImageView(context) : (ImageView) convertView;
        imageView.setImageResource(frameList.get(position).getThumb());
        return imageView;
    }
}
