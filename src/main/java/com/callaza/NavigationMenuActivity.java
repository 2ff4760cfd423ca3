/*
 * Shows a menu of nine tiles, each opening another screen, plus a close icon and a control for
 * changing the stored zip code. The update button opens a numeric dialog that saves the zip under
 * "zip_code". fetchData then requests brand info for that zip and starts the dashboard on a
 * response or an error. When offline, it parses a cached response for the same URL if one exists.
 * parseData writes the brand colour and a logo chosen by device type to shared preferences under
 * "theme_color" and "theme_logo".
 */
package com.callaza;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.callaza.data.BrandInfo;
import com.callaza.sharedpreference.SharedPreferenceHelper;
import com.callaza.utils.ScreenUtils;
import com.callaza.utils.Utils;
import com.callaza.utils.WebServiceUtil;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

public class NavigationMenuActivity extends AppCompatActivity {

    Context context;
    /**
     * These icon views get the icon font in onCreate. Their order matters, because index 8
     * (R.id.txt_cross) is the one wired to close the menu.
     */
    int txtIds[] = { R.id.txt_search, R.id.txt_idea, R.id.txt_vid, R.id.prj_planner,
            R.id.txt_find_dealer, R.id.txt_find_contr, R.id.txt_calc, R.id.txt_prj_share,
            R.id.txt_cross, R.id.txt_favorite };

    /**
     * Sized from txtIds so each id has a slot at the same index.
     */
    TextView txt_FontAwsome[] = new TextView[txtIds.length];
    /**
     * The position of each tile id here is the switch case used in its click handler, so
     * reordering this array changes which screen a tile opens.
     */
    int ll_ids[] = { R.id.ll_1, R.id.ll_2, R.id.ll_3, R.id.ll_4, R.id.ll_5, R.id.ll_6, R.id.ll_7, R.id.ll_8, R.id.ll_9 };
    Button btn_update_loc;
    TextView txt_current_zip;

    Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        // Phones are held in the nosensor orientation; tablets keep rotating freely.
        if (!getResources().getBoolean(R.bool.tablet)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        }
        setContentView(R.layout.activity_navigation_menu);

        btn_update_loc = (Button) findViewById(R.id.btn_update_loc);
        btn_update_loc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogSetZip();
            }
        });

        txt_current_zip = (TextView) findViewById(R.id.txt_current_zip);
        // Shows the zip as currently stored; it is refreshed after a successful Submit.
        txt_current_zip.setText(Utils.getZip(context));

        for (int i = 0; i < txtIds.length; i++) {
            txt_FontAwsome[i] = (TextView) findViewById(txtIds[i]);
            txt_FontAwsome[i].setTypeface(ScreenUtils.returnTypeFace(this, "fonts/fontawesome-webfont.ttf"));

            // Only the close icon at index 8 gets a click handler; the other icons are decoration.
            if (i == 8) {

                txt_FontAwsome[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                        // Replaces the default exit animation so the menu slides down as it
                        // closes.
                        overridePendingTransition(R.anim.nothing, R.anim.slide_out_to_bottom);
                    }
                });
            }
        }

        for (int i = 0; i < ll_ids.length; i++) {
            // The loop index is copied to a final local so each anonymous listener keeps its own
            // tile position.
            final int pos = i;
            LinearLayout ll = ((LinearLayout) findViewById(ll_ids[i]));
            ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = null;
                    switch (pos) {
                    case 0:
                        intent = new Intent(context, ProductSearchActivity.class);
                        break;
                    case 1:
                        intent = new Intent(context, IdeaGalleryListActivity.class);
                        break;
                    case 2:
                        intent = new Intent(context, VideoGalleryListActivity.class);
                        break;
                    case 3:
                        intent = new Intent(context, ProjectPlannerListActivity.class);
                        break;
                    case 4:
                        intent = new Intent(context, DealerMapActivity.class);
                        break;
                    case 5:
                        intent = new Intent(context, MapActivity.class);
                        break;
                    case 6:
                        intent = new Intent(context, CalculatorListActivity.class);
                        break;
                    case 7:
                        intent = new Intent(context, ProjectShareActivity.class);
                        break;
                    case 8:
                        intent = new Intent(context, FavoriteActivity.class);
                        break;
                    // ll_ids has nine entries, which map to cases 0 to 8. A null intent here means
                    // a tap starts nothing.
                    default:
                        intent = null;
                        break;
                    }
                    if (intent != null) {
                        startActivity(intent);
                    }
                }
            });
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Builds the zip prompt. It is not cancelable, so it only closes through Submit or Cancel, and
     * Cancel finishes the whole menu screen.
     */
    private void showDialogSetZip() {
        AlertDialog.Builder alert = new AlertDialog.Builder(NavigationMenuActivity.this);
        final EditText edittext = new EditText(context);

        alert.setTitle("Enter zipcode for regional availability");
        alert.setCancelable(false);

        // Limits input to at most five characters from the numeric keypad.
        edittext.setFilters(new InputFilter[] { new InputFilter.LengthFilter(5) });
        edittext.setInputType(InputType.TYPE_CLASS_NUMBER);

        alert.setView(edittext);
        alert.setPositiveButton("Submit", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                String zip_code = edittext.getText().toString();
                // Only blank input is rejected, so any one to five digits, such as "123", are
                // saved exactly as typed.
                if (zip_code.trim().length() == 0) {
                    edittext.setError("Please enter a valid zip code");
                } else {
                    ScreenUtils.showToast(context, "Zip code set to " + zip_code);
                    SharedPreferenceHelper.savePreferences("zip_code", zip_code,
                            context);
                    // fetchData reads the zip back through Utils.getZip, so the preference must be
                    // saved before this call.
                    fetchData();

                    // Re-reads the stored value rather than using zip_code, so the label shows
                    // what getZip returns.
                    txt_current_zip.setText(Utils.getZip(context));
                }
            }
        });

        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                finish();
            }
        });
        alert.show();
    }

    /**
     * Online, this shows a progress dialog and queues a GET whose callbacks both lead to the
     * dashboard. Offline, it only parses a cached body and starts nothing.
     */
    private void fetchData() {
        String url = "https://catalog-api.example/api/getBrandInfo?zipcode=" + Utils.getZip(context);

        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage("Applying brand...please wait");

        if (Utils.isNetworkAvailable(context)) {
            pDialog.show();

            // Marks any cached copy of this URL as expired so the queue fetches fresh data. The
            // stored body can still serve the offline branch.
            AppController.getInstance().getRequestQueue().getCache().invalidate(url, true);
            StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.e("callaza", "response: " + response);

                            parseData(response);

                            pDialog.dismiss();
                            
                            // The dashboard opens after every response, whether or not parseData
                            // found brand data.
                            Intent intent = new Intent(context, DashboardActivity.class);
                            startActivity(intent);
                        }
                    }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // An error still moves on to the dashboard with whatever theme was
                            // saved before.
                            pDialog.dismiss();
                            
                            Intent intent = new Intent(context, DashboardActivity.class);
                            startActivity(intent);
                        }
                    });

            // Caching keeps the body under this URL, which the offline branch later looks up.
            stringRequest.setShouldCache(true);
            // The tag groups this request so it can be cancelled by tag.
            AppController.getInstance().addToRequestQueue(stringRequest, "getBrandInfo_cancel");
        } else {
            // The cache key is the full URL, zip included, so only a response fetched earlier for
            // the same zip is used.
            Cache.Entry entry = AppController.getInstance().getRequestQueue().getCache().get(url);
            if (entry != null) {
                String data;
                try {
                    data = new String(entry.data, "UTF-8");
                    parseData(data);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Gson reads the body into BrandInfo, then the colour and one of two logos are stored as
     * preferences.
     */
    private void parseData(String response) {
        InputStream is = WebServiceUtil.convertStringToInputstream(response);

        Gson gson = new Gson();
        Reader reader = new InputStreamReader(is);

        BrandInfo mBrandInfo = gson.fromJson(reader, BrandInfo.class);
        // An empty body parses to null and leaves the saved theme as it was.
        if (mBrandInfo == null) {
            return;
        }

        // The colour is saved only when it is longer than three characters. For example, "#fff"
        // (four characters) is saved, while "abc" leaves the previous colour in place.
        if (mBrandInfo.brandColor != null && mBrandInfo.brandColor.length() > 3) {
            SharedPreferenceHelper.savePreferences("theme_color", mBrandInfo.brandColor, context);
        }

        // The device check chooses the tablet-sized or the phone logo. Unlike the colour, the logo
        // is saved without a length check.
        if (ScreenUtils.getBoolean(context)) {
            SharedPreferenceHelper.savePreferences("theme_logo",
                    mBrandInfo.tabletSizedLogo, context);
        } else {
            SharedPreferenceHelper.savePreferences("theme_logo", mBrandInfo.phoneLogo,
                    context);
        }
    }

}
