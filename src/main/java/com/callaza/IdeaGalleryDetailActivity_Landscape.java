/*
 * Shows a gallery of images in landscape as a swipeable pager above a horizontal strip of
 * thumbnails, and steps through them automatically. onCreate wires the listeners in init,
 * registers an orientation-sensor listener, builds the strip and pager from the Intent's image
 * list, and reads the starting position. timer_count is the shared current index. The page-change
 * listener, the thumbnail clicks and the three-second timer all read or write it to move the
 * highlight, the pager and the strip together. Auto-advance starts in onResume and stops on pause,
 * on a touch of the pager or strip, on a thumbnail click, or at the last image.
 */
package com.callaza;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.callaza.adapter.ViewPagerCarouselAdapter;
import com.callaza.data.Product;
import com.callaza.data.idea_gallery.idea_detail.Image;
import com.callaza.utils.ScreenUtils;
import com.callaza.utils.Utils;
import com.callaza.utils.WebServiceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class IdeaGalleryDetailActivity_Landscape extends AppCompatActivity {

    TextView txt_back;
    LinearLayout ll_parent;
    ViewPager pager;
    /**
     * Set to true when the orientation sensor reports a pitch between -45 and -135 degrees, and
     * back to false when the roll goes past 45; only the sensor listener reads or writes it.
     */
    boolean HANDLE_ORNTN = false;

    HorizontalScrollView hrzntl_scroll;
    Context context;
    Timer timer;
    TimerTask timerTask;
    /**
     * Index of the current image, shared by the page listener and the timer; it starts from the
     * Intent's current_focus value, and the timer increments it before moving.
     */
    int timer_count = 0;
    Sensor sensor;
    SensorManager sensorManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idea_gallery_detail_land);

        init();

        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // getSensorList returns an empty list when the device has no orientation sensor, and then
        // sensor stays null.
        List<Sensor> list = sensorManager.getSensorList(Sensor.TYPE_ORIENTATION);
        if (list.size() > 0) {
            sensor = list.get(0);
        }
        // A null handler delivers events on the main thread.
        sensorManager.registerListener(orientationListener, sensor, SensorManager.SENSOR_DELAY_FASTEST, null);

        // The images come with this Intent from the gallery screen that opened this one.
        loadThumbStrip((List<Image>) getIntent().getSerializableExtra("images"));

        // Read after the strip is built; the timer's first tick, scheduled from onResume with no
        // delay, advances from this index, so a current_focus of 2 makes the first tick show image
        // 3.
        timer_count = getIntent().getExtras().getInt("current_focus");

    }

    private void init() {

        context = this;
        txt_back = (TextView) findViewById(R.id.txt_back);
        txt_back.setTypeface(ScreenUtils.returnTypeFace(this, "fonts/fontawesome-webfont.ttf"));


        txt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                // Result code 2 goes back to the screen that started this one, with an empty
                // Intent.
                setResult(2, i);
                finish();
            }
        });

        ll_parent = (LinearLayout) findViewById(R.id.ll_parent);
        pager = (ViewPager) findViewById(R.id.pager);

        hrzntl_scroll = (HorizontalScrollView) findViewById(R.id.hrzntl_scroll);
        hrzntl_scroll.setSmoothScrollingEnabled(true);


        hrzntl_scroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the scroll view still handle the touch, so touching only
                // cancels auto-advance.
                stopTimertask();
                return false;
            }
        });


        pager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                stopTimertask();
                return false;
            }
        });


        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // This fires for swipes, thumbnail clicks and timer moves alike, so timer_count
                // follows whatever page is shown.
                timer_count = position;
                try {
                    // Clears every thumbnail's border first, so only the selected one ends up
                    // marked.
                    int count = ll_parent.getChildCount();
                    for (int j = 0; j < count; j++) {
                        RelativeLayout rl_product = (RelativeLayout) ll_parent.getChildAt(j).findViewById(R.id.rl_product);
                        rl_product.setBackgroundResource(R.drawable.border_image_carousel_null);
                    }

                    // no previous thumbnail when the first page is selected
                    View vImg = ll_parent.getChildAt(timer_count - 1);
                    if (vImg != null) {
                        RelativeLayout rl_product = (RelativeLayout) vImg.findViewById(R.id.rl_product);
                        rl_product.setBackgroundResource(R.drawable.border_image_carousel_null);
                    }


                    RelativeLayout rl_product_active = (RelativeLayout) ll_parent.getChildAt(timer_count).findViewById(R.id.rl_product);
                    // checkColor chooses between the theme color as a solid background and a white
                    // border drawable.
                    if (checkColor())
                        rl_product_active.setBackgroundColor(Color.parseColor(Utils.getThemeColor(context)));
                    else
                        rl_product_active.setBackgroundResource(R.drawable.border_image_carousel_white);


                    pager.setCurrentItem(timer_count, true);
                    // Scrolls the strip so the previous thumbnail sits at the left edge, with the
                    // active one next to it; on the first page x is 0.
                    hrzntl_scroll.smoothScrollTo(vImg != null ? (int) vImg.getX() : 0, 0);
                    hrzntl_scroll.invalidate();
                } catch (Exception e) {
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Builds one thumbnail per image, each tagged with its index, and a pager page from each
     * image's original URL. A null or empty list builds nothing.
     */
    private void loadThumbStrip(List<Image> images) {
        if (images != null && !images.isEmpty()) {
            for (int i = 0; i < images.size(); i++) {
                final View productView = LayoutInflater.from(context)
                        .inflate(R.layout.layout_product_carousal, null);

                final RelativeLayout rl_product = (RelativeLayout) productView.findViewById(R.id.rl_product);

                ImageView imv = (ImageView) productView.findViewById(R.id.img_prd_corusel);
                // The thumbnail loads the image's thumb URL, while the pager page for the same
                // index uses its original URL.
                WebServiceUtil.setNetworkImage(images.get(i).thumb, imv, context, 1);

                if (i == 0) {

                    if (checkColor())
                        rl_product.setBackgroundColor(Color.parseColor(Utils.getThemeColor(context)));
                    else
                        rl_product.setBackgroundResource(R.drawable.border_image_carousel_white);
                }
                rl_product.setBackgroundResource(R.drawable.border_image_carousel_null);

                // The tag holds the index that the click listener reads back to move the pager.
                productView.setTag(i);

                rl_product.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        stopTimertask();
                        int index = (int) productView.getTag();
                        // Moving the pager fires onPageSelected, which updates timer_count and
                        // scrolls the strip.
                        pager.setCurrentItem(index, true);

                        int count = ll_parent.getChildCount();
                        for (int j = 0; j < count; j++) {
                            RelativeLayout rl_product = (RelativeLayout) ll_parent.getChildAt(j).findViewById(R.id.rl_product);
                            rl_product.setBackgroundResource(R.drawable.border_image_carousel_null);
                        }

                        // Here rl_product is the clicked thumbnail's own container captured from
                        // the loop, not the loop variable above, so it is highlighted after all
                        // borders are cleared.
                        if (checkColor())
                            rl_product.setBackgroundColor(Color.parseColor(Utils.getThemeColor(context)));
                        else
                            rl_product.setBackgroundResource(R.drawable.border_image_carousel_white);
                    }
                });
                ll_parent.addView(productView);
            }

            // After the loop the first thumbnail gets the active highlight, matching the pager's
            // starting page 0.
            RelativeLayout rl_product = (RelativeLayout) ll_parent.getChildAt(0).findViewById(R.id.rl_product);
            if (checkColor())
                rl_product.setBackgroundColor(Color.parseColor(Utils.getThemeColor(context)));
            else
                rl_product.setBackgroundResource(R.drawable.border_image_carousel_white);

            ArrayList<Product> productList = new ArrayList<>();
            for (int i = 0; i < images.size(); i++) {
                // Each Product is built from the index as text, an empty string and the image's
                // original URL, in the same order as the thumbnails.
                productList.add(new Product(i + "", "", images.get(i).original));
            }


            ViewPagerCarouselAdapter mAdapter = new ViewPagerCarouselAdapter(context, productList, false);
            pager = (ViewPager) findViewById(R.id.pager);
            pager.setAdapter(mAdapter);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        startTimer();

    }


    @Override
    protected void onPause() {
        super.onPause();
        sensorManager.unregisterListener(orientationListener);
        stopTimertask();
    }

    private void startTimer() {
        timer = new Timer();
        initializeTimerTask();
        // The task runs at once and then every 3000 ms. Each start creates a fresh Timer because a
        // cancelled Timer cannot schedule again.
        timer.schedule(timerTask, 0, 3000);
    }

    private void stopTimertask() {
        if (timer != null) {
            // Cancelling drops the scheduled task, and nulling the field makes later calls skip
            // the cancel.
            timer.cancel();
            timer = null;
        }
    }

    private void initializeTimerTask() {
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // The Timer runs on its own thread, so the view changes are posted to the UI
                // thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            // This increments before highlighting. For example, at timer_count 2
                            // child 2 is unhighlighted, child 3 is highlighted and the pager moves
                            // to page 3. It stops on the last page.
                            if (timer_count >= ll_parent.getChildCount() - 1) {
                                stopTimertask();
                                return;
                            }
                            timer_count++;
                            // Opened from the first page, current_focus is -1: no previous thumbnail.
                            View vImg = ll_parent.getChildAt(timer_count - 1);
                            if (vImg != null) {
                                RelativeLayout rl_product = (RelativeLayout) vImg.findViewById(R.id.rl_product);
                                rl_product.setBackgroundResource(R.drawable.border_image_carousel_null);
                            }

                            RelativeLayout rl_product_active = (RelativeLayout) ll_parent.getChildAt(timer_count).findViewById(R.id.rl_product);
                            if (checkColor())
                                rl_product_active.setBackgroundColor(Color.parseColor(Utils.getThemeColor(context)));
                            else
                                rl_product_active.setBackgroundResource(R.drawable.border_image_carousel_white);

                            // Moving the pager also fires onPageSelected, which repeats the
                            // highlight and scroll for the same index.
                            pager.setCurrentItem(timer_count, true);

                            hrzntl_scroll.smoothScrollTo(vImg != null ? (int) vImg.getX() : 0, 0);
                            hrzntl_scroll.invalidate();
                        } catch (Exception e) {
                        }
                    }
                });
            }
        };
    }

    private SensorEventListener orientationListener = new SensorEventListener() {

        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }

        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
                // For this sensor type the values are azimuth, pitch and roll in degrees.
                float x = event.values[0];
                float y = event.values[1];
                float z = event.values[2];

                // The flag is set only on the first reading in this pitch band; a pitch between 45
                // and 135 leaves it as it is.
                if (y < (-45) && y > -135 && HANDLE_ORNTN == false) {

                    HANDLE_ORNTN = true;
                } else if (y > 45 && y < 135) {


                } else if (z > 45) {

                    HANDLE_ORNTN = false;
                }

            }

        }
    };

    /**
     * Returns true when a theme image is stored and its name does not contain flagstone; a null
     * theme image gives false, which selects the white border.
     */
    boolean checkColor() {
        boolean b = false;
        String themeImage = Utils.getThemeImage(context);
        if (themeImage != null && !themeImage.contains("flagstone")) {
            b = true;
        }
        return b;
    }
}
