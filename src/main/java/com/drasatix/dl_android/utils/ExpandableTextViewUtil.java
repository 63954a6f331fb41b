/*
 * Shows text in a TextView either in full or cut to two lines, with a clickable link that toggles
 * between the two and tells an ExpandListener on each link tap. The constructor measures the text
 * right away with a StaticLayout. Short text is shown plainly; long text starts expanded when
 * collapsible is true and collapsed otherwise. truncatedText, computed once in updateText, is what
 * the collapsed view shows.
 */
package com.drasatix.dl_android.utils;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Layout;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.drasatix.dl_android.R;
import com.midero.libcommon.utils.SpanUtils;

public class ExpandableTextViewUtil implements View.OnClickListener {
    private static final String TAG = "ExpandableTextViewUtil";
    /**
     * Line limit used when measuring; text that wraps to more lines gets the toggle link.
     */
    private int maxLines = 2;
    private Activity activity;
    private TextView textView;
    private String fullText;
    private String truncatedText;
    private SpannableString expandedSpan;
    private SpannableString collapsedSpan;
    private ExpandListener listener;
    /**
     * Chooses the starting state for long text: true starts expanded, false starts collapsed.
     */
    private boolean collapsible;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv:
                if (v.isSelected()) {
                    textView.setText(collapsedSpan);
                    textView.setSelected(false);
                } else {
                    textView.setText(expandedSpan);
                    textView.setSelected(true);
                }
                break;
            default:
                break;
        }
    }

    public interface ExpandListener{
        public void onExpandChanged(boolean isExpand);
    }

    /**
     * listener must be non-null; it is called only when a link is tapped, not for the initial
     * state.
     */
    public ExpandableTextViewUtil(Activity activity, TextView textView, String text, boolean collapsible, @NonNull ExpandListener listener) {
        this.activity = activity;
        this.textView = textView;
        fullText = text;
        this.listener = listener;
        this.collapsible = collapsible;
        updateText(this.textView, maxLines, fullText);
    }

    /**
     * Width is estimated as the screen width minus a fixed margin, not the view's measured width,
     * so the line count matches the real layout only when the view spans that width.
     */
    private void updateText(TextView tv, int maxLines, String fullText) {
        //获取TextView的paint对象
        TextPaint paint = tv.getPaint();
        //获取文字显示的最大宽度
        int viewWidth = activity.getResources().getDisplayMetrics().widthPixels
                - activity.getResources().getDimensionPixelSize(R.dimen.dimen_60_dip);
        //根据已知进行Staticlayout构造，然后获得行数
        StaticLayout staticLayout = new StaticLayout(fullText, paint, viewWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
        //如果行数>maxLines就进行折叠显示
        if (staticLayout.getLineCount() > maxLines) {
            // getLineStart(maxLines) is the first character of the line after the limit. For
            // example, if that line starts at 40, end is 39 and characters 0–34 are kept before
            // "……". Math.max stops short text from going negative. Expanded text collapses to it.
            int end = staticLayout.getLineStart(maxLines) - 1;
            truncatedText = fullText.substring(0, Math.max(0, end - 4)) + "……";
            if (collapsible) {
                showExpanded();
            }else {
                showCollapsed();
            }
        } else {
            // Clearing the click listener means short text has no toggle behavior.
            tv.setText(fullText);
            tv.setOnClickListener(null);
        }
    }

    /**
     * LinkMovementMethod is set so the ClickableSpan receives taps; without it the link text is
     * drawn but does nothing. Tapping the link switches to the full text and reports true.
     */
    private void showCollapsed() {
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence charSequence = new SpanUtils()
                .append(truncatedText)
                .append("更多")
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        showExpanded();
                        listener.onExpandChanged(true);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(ContextCompat.getColor(activity, R.color.text_gray_d0d));
                        ds.setUnderlineText(false);
                    }
                }).create();
        textView.setText(charSequence);
    }

    /**
     * The full text is followed by the collapse link on its own line; tapping it returns to the
     * truncated text and reports false.
     */
    private void showExpanded() {
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence charSequence = new SpanUtils()
                .append(fullText)
                .append("\n收起")
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        showCollapsed();
                        listener.onExpandChanged(false);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(ContextCompat.getColor(activity, R.color.text_gray_d0d));
                        ds.setUnderlineText(false);
                    }
                }).create();
        textView.setText(charSequence);
    }

    /**
     * Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, so 28.
     */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
