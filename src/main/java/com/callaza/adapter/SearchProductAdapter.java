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

import com.callaza.ProductListActivity;
import com.callaza.R;
import com.callaza.data.products.product_category.Result;
import com.callaza.utils.Utils;
import com.callaza.utils.WebServiceUtil;

import java.util.ArrayList;

/**
 * Product categories in search. Tapping one opens ProductListActivity with the category id as
 * "cat" and its name as "cat_name".
 */
public class SearchProductAdapter extends ArrayAdapter<Result> {

	private LayoutInflater mInflater;
	Context context;

	public SearchProductAdapter(Context context, ArrayList<Result> list) {
		super(context, 0, list);
		mInflater = LayoutInflater.from(context);
		this.context = context;
	}

	public SearchProductAdapter(Context context, Result[] list) {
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
		final Result item =
				getItem(position);

		/* Find TextView control. */
		TextView txtTitle = (TextView) holder.rootView.findViewById(R.id.txtPrdName);

		/* Set category name in TextView. */
		txtTitle.setText(Html.fromHtml(item.getName()));

		final RelativeLayout rl_product = (RelativeLayout) holder.rootView.findViewById(R.id.rl_product);
		// The listener is replaced on every bind, so a recycled row never opens the category it
		// showed before.
		rl_product.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent i = new Intent(context, ProductListActivity.class);
				i.putExtra("cat", item.getId());
				// Passes the raw name, not the HTML-parsed text shown in the row.
				i.putExtra("cat_name", item.getName());
				context.startActivity(i);
				// Tracking records the category name after the list screen has been requested.
				Utils.setTracker(item.getName());

			}
		});

		rl_product.setBackground(Utils.getUiDrawableTheme(context));

		final ImageView img_prd = (ImageView) holder.rootView.findViewById(R.id.img_prd);

		// The image is requested on every bind so a recycled row shows the current category's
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
