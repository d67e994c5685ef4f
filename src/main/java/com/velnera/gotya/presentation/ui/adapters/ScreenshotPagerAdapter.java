/*
 * Supplies three fixed intro pages to a ViewPager, each an image with a title and a description
 * taken from three parallel resource-id arrays indexed by page position. instantiateItem inflates
 * a page on demand, adds it to the container and returns the view as its own key. isViewFromObject
 * matches that key by identity, and destroyItem removes it. The constructor's context also
 * receives the last page's clicks, so it must be a MapsActivity.
 */
package com.velnera.gotya.presentation.ui.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnera.gotya.R;
import com.velnera.gotya.presentation.ui.activities.MapsActivity;

public class ScreenshotPagerAdapter extends PagerAdapter {

    private Context context;
    private LayoutInflater inflater;

    /**
     * All three arrays need the same length: getCount uses this one, and instantiateItem indexes
     * the other two with the same position.
     */
    private int[] imageResIds = new int[]{
            R.drawable.screenshot_01,
            R.drawable.screenshot_02,
            R.drawable.screenshot_03
    };

    private int[] titleResIds = new int[]{
            R.string.screenshot_01_text1,
            R.string.screenshot_02_text1,
            R.string.screenshot_03_text1
    };
    private int[] descResIds = new int[]{
            R.string.screenshot_01_text2,
            R.string.screenshot_02_text2,
            R.string.screenshot_03_text2
    };

    public ScreenshotPagerAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return imageResIds.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity works because instantiateItem returns the inflated view itself as the page key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated unattached and added explicitly below, as a PagerAdapter is expected to do.
        View itemView = inflater.inflate(R.layout.pager_item, container, false);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.imageView);
        imageView.setImageResource(imageResIds[position]);
        TextView title = (TextView) itemView.findViewById(R.id.text1);
        title.setText(context.getString(titleResIds[position]));
        TextView desc = (TextView) itemView.findViewById(R.id.text2);
        desc.setText(context.getString(descResIds[position]));
        // The last page shows the "no more" checkbox and the close button, handled by the activity
        if (position == 2) {
            // The literal 2 is the last page only while each array holds three entries; the casts
            // below throw if the context is not a MapsActivity.
            RelativeLayout noMoreRlayout = (RelativeLayout) itemView.findViewById(R.id.nomore_rlayout);
            noMoreRlayout.setVisibility(View.VISIBLE);
            CheckBox checkBox = (CheckBox) itemView.findViewById(R.id.checkbox_nomore);
            TextView closeBtn = (TextView) itemView.findViewById(R.id.closeBtn);
            checkBox.setOnClickListener((MapsActivity) context);
            closeBtn.setOnClickListener((MapsActivity) context);
        }
        // The returned view is what destroyItem later receives as object and removes.
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
