/*
 * Builds the title bar in code: the constructor creates the back button, title, right text and
 * icon row, with all but the title hidden. Setters reveal parts as they are configured, most
 * returning this for chaining. Clicks on the three icons arrive at onClick, which routes them by
 * view identity to the single OnHeaderClickListener.
 */
package com.drasatix.dl_android.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasatix.dl_android.R;

/**
 * Title bar of a screen: a back button (shown once bound to an activity or given a listener), a
 * centred title, and on the right either a text action or the article icons (source, like,
 * share).
 */
public class HeaderBar extends FrameLayout implements View.OnClickListener {

    public interface OnHeaderClickListener {
        void onSourceClick();

        void onLikeClick();

        void onShareClick();
    }

    private final ImageView back;
    private final TextView title;
    private final TextView rightText;
    private final LinearLayout rightIcons;
    private final ImageView source;
    private final ImageView like;
    private final ImageView share;
    /**
     * Null until setOnHeaderClickListener; icon clicks before then are ignored.
     */
    private OnHeaderClickListener headerClickListener;

    public HeaderBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A background given in XML is kept; only a bar without one turns white.
        if (getBackground() == null) {
            setBackgroundResource(R.color.white);
        }
        int iconWidth = dp(40);

        back = new ImageView(context);
        back.setId(R.id.header_left_iv);
        back.setScaleType(ImageView.ScaleType.CENTER);
        back.setImageResource(R.drawable.abc_ic_ab_back_material);
        back.setVisibility(GONE);
        // The back button is 48dp wide, full height, at the start edge, and hidden until a back
        // action is set.
        addView(back, new LayoutParams(dp(48), LayoutParams.MATCH_PARENT, Gravity.START | Gravity.CENTER_VERTICAL));

        title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        title.setTextColor(ContextCompat.getColor(context, R.color.text_black_333));
        title.setSingleLine();
        title.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        // Margins of three icon widths (120dp) on each side keep a centred title clear of the
        // three right icons, which span 3 × 40dp; longer titles end in an ellipsis.
        titleParams.leftMargin = titleParams.rightMargin = 3 * iconWidth;
        addView(title, titleParams);

        rightText = new TextView(context);
        rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        rightText.setTextColor(ContextCompat.getColor(context, R.color.text_black_333));
        rightText.setGravity(Gravity.CENTER);
        rightText.setPadding(dp(16), 0, dp(16), 0);
        rightText.setVisibility(GONE);
        addView(rightText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));

        rightIcons = new LinearLayout(context);
        rightIcons.setVisibility(GONE);
        // The like icon swaps drawables by selected state, so callers mark a like through
        // getHeaderRightLike().setSelected; the empty state set matches everything and must be
        // added last, since a StateListDrawable uses the first state that matches.
        StateListDrawable likeIcon = new StateListDrawable();
        likeIcon.addState(new int[]{android.R.attr.state_selected}, ContextCompat.getDrawable(context, android.R.drawable.star_big_on));
        likeIcon.addState(new int[0], ContextCompat.getDrawable(context, android.R.drawable.star_big_off));
        source = addIcon(ContextCompat.getDrawable(context, android.R.drawable.ic_menu_view), iconWidth);
        like = addIcon(likeIcon, iconWidth);
        share = addIcon(ContextCompat.getDrawable(context, android.R.drawable.ic_menu_share), iconWidth);
        addView(rightIcons, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    /**
     * Each icon gets this bar as its click listener, which is why onClick compares views; it must
     * run after rightIcons exists.
     */
    private ImageView addIcon(Drawable drawable, int width) {
        ImageView icon = new ImageView(getContext());
        icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        icon.setPadding(dp(8), dp(8), dp(8), dp(8));
        icon.setImageDrawable(drawable);
        icon.setOnClickListener(this);
        rightIcons.addView(icon, new LinearLayout.LayoutParams(width, LayoutParams.MATCH_PARENT));
        return icon;
    }

    /**
     * Converts dp to pixels for the current density; the cast truncates, e.g. 40dp at density 2.75
     * gives 110.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Shows the back button; it finishes the activity.
     */
    public HeaderBar setActivity(final Activity activity) {
        // Delegates to setOnBackClickListener, so it also makes the back button visible; a later
        // call replaces this action.
        return setOnBackClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    /**
     * Shows the back button with an action of its own.
     */
    public HeaderBar setOnBackClickListener(OnClickListener listener) {
        back.setOnClickListener(listener);
        back.setVisibility(VISIBLE);
        return this;
    }

    public HeaderBar setTitle(int resId) {
        title.setText(resId);
        return this;
    }

    public HeaderBar setTitle(CharSequence text) {
        title.setText(text);
        return this;
    }

    /**
     * rightText and the icon row are both placed at the end edge, on top of each other if both are
     * visible.
     */
    public HeaderBar setRightText(int resId, OnClickListener listener) {
        rightText.setText(resId);
        rightText.setOnClickListener(listener);
        rightText.setVisibility(VISIBLE);
        return this;
    }

    public void setRightTextColor(int color) {
        rightText.setTextColor(color);
    }

    /**
     * Shows the source, like and share icons, whose clicks go to the listener.
     */
    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        // Setting the listener also shows the icon row; passing null keeps it visible but makes
        // icon clicks do nothing.
        headerClickListener = listener;
        rightIcons.setVisibility(VISIBLE);
    }

    /**
     * Hides or shows only the icon row, not the right text, and leaves the listener in place.
     */
    public HeaderBar setRightHidden(boolean hidden) {
        rightIcons.setVisibility(hidden ? GONE : VISIBLE);
        return this;
    }

    /**
     * The like icon; selected means liked.
     */
    public ImageView getHeaderRightLike() {
        return like;
    }

    @Override
    public void onClick(View v) {
        // Guard for icons clicked before a listener is set, e.g. after setRightHidden(false)
        // alone.
        if (headerClickListener == null) {
            return;
        }
        if (v == source) {
            headerClickListener.onSourceClick();
        } else if (v == like) {
            headerClickListener.onLikeClick();
        } else if (v == share) {
            headerClickListener.onShareClick();
        }
    }
}
