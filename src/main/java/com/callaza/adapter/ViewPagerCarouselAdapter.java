/*
 * Shows a list of products as ViewPager pages, each inflated from the large carousel layout with
 * the product's image loaded over the network. Each page view is itself the key object returned by
 * instantiateItem, and isViewFromObject and destroyItem both rely on that. When mode is true,
 * tapping a page opens the landscape idea-detail screen with a focus index and the image list.
 * That image list is read from the context, so in that mode the context must be an
 * IdeaGalleryDetailActivity.
 */
package com.callaza.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.callaza.IdeaGalleryDetailActivity;
import com.callaza.IdeaGalleryDetailActivity_Landscape;
import com.callaza.R;
import com.callaza.data.Product;
import com.callaza.utils.WebServiceUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class ViewPagerCarouselAdapter extends PagerAdapter {

    Context mContext;
    LayoutInflater mLayoutInflater;
    ArrayList<Product> prdList;
    boolean mode;

    public ViewPagerCarouselAdapter(Context context, ArrayList<Product> prdList, boolean mode) {

        mContext = context;
        mLayoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.prdList = prdList;
        this.mode = mode;
    }

    @Override
    public int getCount() {

        // The page count follows the product list's size, so the list must not be null.
        return prdList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {

        // Identity comparison works because the key is the page view itself, and the cast assumes
        // the inflated root is a RelativeLayout.
        return view == ((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {


        View itemView = mLayoutInflater.inflate(R.layout.layout_product_carousal_large, container, false);
        final Product itemProduct = prdList.get(position);
        ImageView imageView = (ImageView) itemView
                .findViewById(R.id.img_prd_carousal_large);

        WebServiceUtil.setNetworkImage(itemProduct.getImageUrl(), imageView, mContext, 0);

        RelativeLayout rlCarousalLarge = (RelativeLayout) itemView.findViewById(R.id.rl_carousal_large);

        rlCarousalLarge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mode) {
                    Intent intentIdeaDetailLandscape = new Intent(mContext, IdeaGalleryDetailActivity_Landscape.class);
                    // The focus index comes from the static timer_count, not from position, so a
                    // timer_count of 3 gives index 2.
                    intentIdeaDetailLandscape.putExtra("current_focus", (IdeaGalleryDetailActivity.timer_count - 1));
                    intentIdeaDetailLandscape.putExtra("images", (Serializable) ((IdeaGalleryDetailActivity) mContext).images);
                    mContext.startActivity(intentIdeaDetailLandscape);
                }
            }
        });


        // The page has to be added to the container before it is returned as its own key.
        container.addView(itemView);


        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        // Removes the view that instantiateItem added, and the cast relies on the same root type
        // assumed in isViewFromObject.
        container.removeView((RelativeLayout) object);
    }

}
