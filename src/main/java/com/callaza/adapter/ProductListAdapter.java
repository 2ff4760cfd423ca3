package com.callaza.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callaza.ProductDetailActivity;
import com.callaza.R;
import com.callaza.data.products.product_list.List;
import com.callaza.utils.Utils;
import com.callaza.utils.WebServiceUtil;

import java.util.ArrayList;

/**
 * List of products. Tapping a row opens ProductDetailActivity with the product id and records the
 * title.
 */
public class ProductListAdapter extends ArrayAdapter<List> {

	private LayoutInflater mInflater;
	Context context;

	public ProductListAdapter(Context context, ArrayList<List> list) {
		super(context, 0, list);
		mInflater = LayoutInflater.from(context);
		this.context = context;
	}

	public ProductListAdapter(Context context, List[] list) {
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
		// Unlike the other lists here, this title is shown as plain text and is not parsed as
		// HTML.
		final List item =
				getItem(position);

		/* Find TextView control. */
		TextView txtTitle = (TextView) holder.rootView.findViewById(R.id.txtPrdName);

		/* Set product name in TextView. */
		txtTitle.setText(item.getTitle());
		Log.e("callaza","response: "+item.toString());
		final RelativeLayout rl_product = (RelativeLayout) holder.rootView.findViewById(R.id.rl_product);
		// The listener is replaced on every bind, so a recycled row never opens the product it
		// showed before.
		rl_product.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent i = new Intent(context, ProductDetailActivity.class);
				// Only the id is passed, under "id".
				i.putExtra("id", item.getId());
				context.startActivity(i);
				Utils.setTracker(item.getTitle());

			}
		});

		rl_product.setBackground(Utils.getUiDrawableTheme(context));

		final ImageView img_prd = (ImageView) holder.rootView.findViewById(R.id.img_prd);

		// The image is requested on every bind so a recycled row shows the current product's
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
