/*
 * Backs a grid of brand tiles. Each call reuses a recycled view when one is offered, or inflates
 * layout_product_category otherwise. It then writes the Region's name and loads its tablet-sized
 * logo from the network.
 */
package com.callaza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.callaza.R;
import com.callaza.data.products.product_list.Region;
import com.callaza.utils.WebServiceUtil;

import java.util.ArrayList;

/**
 * Brands (regions) of the loaded products on the tablet filter: one tile each, with the brand's
 * tablet-sized logo and name.
 */
public class BrandGridAdapter extends ArrayAdapter<Region> {

	private LayoutInflater mInflater;
	Context context;

	public BrandGridAdapter(Context context, ArrayList<Region> list) {
		super(context, 0, list);
		mInflater = LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// Only inflated when no recycled view is offered.
		if (view == null) {
			view = mInflater.inflate(R.layout.layout_product_category, parent, false);
		}
		// Both fields below are set on every call, so a recycled tile never keeps another brand's
		// name or logo.
		Region item = getItem(position);

		TextView txtTitle = (TextView) view.findViewById(R.id.txtPrdName);
		txtTitle.setText(item.getName());

		ImageView img_prd = (ImageView) view.findViewById(R.id.img_prd);
		WebServiceUtil.setNetworkImage(item.getTabletSizedLogo(), img_prd, context, 1);

		return view;
	}
}
