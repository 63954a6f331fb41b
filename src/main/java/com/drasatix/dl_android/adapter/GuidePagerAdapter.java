/*
 * Builds the three-page first-run guide. Each page shows an image, an indicator dot and either two
 * lines of text or a start button. instantiateItem indexes the three parallel arrays by page
 * position, and getCount fixes the page count at three to match them. Pressing the button on the
 * last page writes a first-install flag to preferences, starts MainActivity and finishes the host
 * activity.
 */
package com.drasatix.dl_android.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasatix.dl_android.MainActivity;
import com.drasatix.dl_android.R;
import com.drasatix.dl_android.model.LoginInfo;

public class GuidePagerAdapter extends PagerAdapter {

    private Activity activity;

    /**
     * The image, time-text and slogan arrays are parallel: index i holds the content for page i,
     * so each must keep at least getCount() entries.
     */
    private int[] guideImages = new int[] {
            R.drawable.img_guide_01,
            R.drawable.img_guide_02,
            R.drawable.img_guide_03
    };

    private String[] guideTimeTexts = new String[] {
            "你的厕所时间",
            "你的早餐",
            ""
    };

    private String[] guideSlogans = new String[] {
            "我来承包",
            "我来买单",
            ""
    };

    public GuidePagerAdapter(Activity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The view is inflated without a parent and then added by hand, because the pager expects
        // instantiateItem to put the page into the container itself.
        View itemView = activity.getLayoutInflater().inflate(R.layout.item_guide, null);
        container.addView(itemView);

        ImageView imageView = itemView.findViewById(R.id.item_guide_img);
        imageView.setImageResource(guideImages[position]);
        View textRoot = itemView.findViewById(R.id.item_guide_text_root);
        TextView textTime = itemView.findViewById(R.id.item_guide_text_1);
        TextView textSlogan = itemView.findViewById(R.id.item_guide_text_2);
        // Only the last page (position 2) hides the text block; its strings are empty anyway.
        textRoot.setVisibility(position != 2 ? View.VISIBLE : View.GONE);
        textTime.setText(guideTimeTexts[position]);
        textSlogan.setText(guideSlogans[position]);

        Button button = itemView.findViewById(R.id.item_guide_btn);
        // The button is the reverse of the text block: it is visible only on page 2.
        button.setVisibility(position == 2 ? View.VISIBLE : View.GONE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is stored as false under LoginInfo.SP_NAME with apply(), which writes
                // in the background and so does not delay the switch to MainActivity.
                activity.getSharedPreferences(LoginInfo.SP_NAME, Context.MODE_PRIVATE)
                        .edit().putBoolean("IS_FIRST_INSTALL", false).apply();
                MainActivity.start(activity);
                activity.finish();
            }
        });

        View dot1 = itemView.findViewById(R.id.item_guide_dot_index_1);
        View dot2 = itemView.findViewById(R.id.item_guide_dot_index_2);
        View dot3 = itemView.findViewById(R.id.item_guide_dot_index_3);
        // Each page carries its own copy of the three dots, so the dot matching the page's
        // position is selected here.
        dot1.setSelected(position == 0);
        dot2.setSelected(position == 1);
        dot3.setSelected(position == 2);

        return itemView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // This count is hard-coded and has to agree with the array lengths and with the position
        // == 2 checks above.
        return 3;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
