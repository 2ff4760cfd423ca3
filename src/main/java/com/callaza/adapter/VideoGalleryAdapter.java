/*
 * Fills a list view with video entries, one row per item, each showing the item's title and a
 * network-loaded image. Rows come from the product-category layout and are recycled through a
 * holder kept in each row's tag. Tapping a row opens the video detail screen with the item's id
 * and then records the title through the tracker. Both constructors accept the same items, as a
 * list or as an array, and keep the context for inflating rows and starting activities.
 */
package com.callaza.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callaza.R;
import com.callaza.VideoGalleryDetailActivity;
import com.callaza.data.videos.video_list.List;
import com.callaza.utils.Utils;
import com.callaza.utils.WebServiceUtil;

import java.util.ArrayList;

public class VideoGalleryAdapter extends ArrayAdapter<List> {

    private LayoutInflater mInflater;
    Context context;

    /**
     * Keeps only the inflated root so a recycled row can be found again through its tag, while the
     * child views are still looked up on every bind.
     */
    private static class ViewHolder {

        public final RelativeLayout rootView;

        private ViewHolder(RelativeLayout rootView) {
            this.rootView = rootView;
        }

        public static ViewHolder create(RelativeLayout rootView) {
            return new ViewHolder(rootView);
        }
    }

    public VideoGalleryAdapter(Context context, ArrayList<List> list) {

        super(context, 0, list);
        mInflater = LayoutInflater.from(context);
        this.context = context;
    }


    public VideoGalleryAdapter(Context context, List[] list) {

        super(context, 0, list);
        mInflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A null convertView means there is no row to reuse, so a new row is inflated and its
        // holder is stored as the tag that the else branch reads back.
        if (convertView == null) {
            View view = mInflater.inflate(R.layout.layout_product_category, parent, false);
            holder = ViewHolder.create((RelativeLayout) view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final List item = getItem(position);

        ImageView imgPrd = (ImageView) holder.rootView.findViewById(R.id.img_prd);
        TextView txtProductName = (TextView) holder.rootView.findViewById(R.id.txtPrdName);
        txtProductName.setText(item.getTitle());
        RelativeLayout rlPrdRootLayout = (RelativeLayout) holder.rootView.findViewById(R.id.rl_product);
        // A new listener is set on every bind and replaces the one left from the row's earlier
        // position, so a recycled row always opens the item it now shows.
        rlPrdRootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intentVideoDetail = new Intent(context, VideoGalleryDetailActivity.class);
                intentVideoDetail.putExtra("id", item.getId());
                context.startActivity(intentVideoDetail);
                Utils.setTracker(item.getTitle());
            }
        });


       // The themed background is applied again on each bind, so a recycled row takes the current
       // theme.
       rlPrdRootLayout.setBackground(Utils.getUiDrawableTheme(context));

        WebServiceUtil.setNetworkImage(item.getImage(), imgPrd, context, 1);

        return holder.rootView;
    }
}
