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
import com.callaza.data.Calculator;
import com.callaza.utils.Utils;

import java.util.ArrayList;

/**
 * Grid of the estimator calculators. The item id is the list index ("0".."6"); a tap opens the
 * calculator that Utils.returnCalc finds for the name, with its server id as the int extra "id".
 */
public class CalculatorListAdapter extends ArrayAdapter<Calculator> {

    /** Indexed by the item id; the same order as CalculatorListActivity's names and images. */
    private static final int[] SERVER_IDS = {58, 166, 168, 169, 170, 173, 174};

    private LayoutInflater mInflater;
    Context context;

    public CalculatorListAdapter(Context context, ArrayList<Calculator> list) {
        super(context, 0, list);
        mInflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = mInflater.inflate(R.layout.layout_product_category, parent, false);
        }
        final Calculator item = getItem(position);

        TextView txtTitle = (TextView) view.findViewById(R.id.txtPrdName);
        txtTitle.setText(item.getName());

        ImageView img_prd = (ImageView) view.findViewById(R.id.img_prd);
        img_prd.setImageResource(item.getDrawableId());

        RelativeLayout rl_product = (RelativeLayout) view.findViewById(R.id.rl_product);
        rl_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = Utils.returnCalc(item.getName(), context);
                i.putExtra("id", SERVER_IDS[Integer.parseInt(item.getId())]);
                context.startActivity(i);
                Utils.setTracker(item.getName());
            }
        });
        rl_product.setBackground(Utils.getUiDrawableTheme(context));

        return view;
    }
}
