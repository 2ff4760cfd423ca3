package com.callaza.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callaza.IdeaGalleryDetailActivity;
import com.callaza.ProductDetailActivity;
import com.callaza.R;
import com.callaza.VideoGalleryDetailActivity;
import com.callaza.data.search.Item;
import com.callaza.utils.Utils;
import com.callaza.utils.WebServiceUtil;

import java.util.ArrayList;

/**
 * Mixed search results. Each row opens the screen that matches the item's numeric type.
 */
public class SearchAdapter extends ArrayAdapter<Item> {

	private LayoutInflater mInflater;
	Context context;

	public SearchAdapter(Context context, ArrayList<Item> list) {
		super(context, 0, list);
		mInflater = LayoutInflater.from(context);
		this.context = context;
	}

	public SearchAdapter(Context context, Item[] list) {
		super(context, 0, list);
		mInflater = LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Rows are recycled. A new row is inflated only when there is none to reuse, and its
		// holder is kept in the view's tag.
		if (convertView == null) {

			final View view =
					mInflater.inflate(R.layout.layout_product_category, parent, false);
			holder = ViewHolder.create((RelativeLayout) view);
			/*
			 * The .setTag() and .getTag() methods are convenience methods for the developer so that any
			 * arbitrary object can be associated with the view.  We will be storing our ViewHolder class
			 * which will store information about our View so that we don't have to keep looking it up.
			 */
			view.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Item item =
				getItem(position);

		/* Find TextView control. */
		TextView txtTitle = (TextView) holder.rootView.findViewById(R.id.txtPrdName);

		/* Set product name in TextView. */
		txtTitle.setText(Html.fromHtml(item.getTitle()));

		// Captured as final so a click uses the type of the item bound at this position.
		final int type = item.getType();
		final RelativeLayout rl_product = (RelativeLayout) holder.rootView.findViewById(R.id.rl_product);
		// The listener is replaced on every bind, so a recycled row never opens the result it
		// showed before.
		rl_product.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// 0 - product, 1 - idea gallery, 2 - video, 3 - calculator
				Intent i = null;
				if (type == 0) {
					i = new Intent(context, ProductDetailActivity.class);
				} else if (type == 1) {
					i = new Intent(context, IdeaGalleryDetailActivity.class);
				} else if (type == 2) {
					i = new Intent(context, VideoGalleryDetailActivity.class);
				} else if (type == 3) {
					// Calculator results choose their screen from the title; the id is still
					// attached below.
					i = Utils.returnCalc(item.getTitle(), context);
				}
				// Unknown result types have no detail screen
				if (i == null) {
					return;
				}
				// Every target, including calculators, gets the result's id under "id".
				i.putExtra("id", item.getId());
				context.startActivity(i);

			}
		});

		rl_product.setBackground(Utils.getUiDrawableTheme(context));

		final ImageView img_prd = (ImageView) holder.rootView.findViewById(R.id.img_prd);

		// The image is requested on every bind so a recycled row shows the current result's
		// picture.
		WebServiceUtil.setNetworkImage(item.getImage(), img_prd, context, 1);

		return holder.rootView;
	}

	private static class ViewHolder {
		public final RelativeLayout rootView;


		private ViewHolder(RelativeLayout rootView) {
			this.rootView = rootView;

		}

		public static ViewHolder create(RelativeLayout rootView) {

			return new ViewHolder(rootView);
		}


	}

}
