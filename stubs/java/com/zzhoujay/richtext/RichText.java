package com.zzhoujay.richtext;

import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

/**
 * Stand-in for RichText (zzhoujay): sets the text on a TextView as HTML. Images in the text are
 * not loaded, so the image options (autoFix, singleLoad) change nothing here.
 */
public class RichText {

    public static RichTextConfigBuild from(String source) {
        return new RichTextConfigBuild(source);
    }

    public static final class RichTextConfigBuild {

        private final String source;
        private boolean clickable;

        RichTextConfigBuild(String source) {
            this.source = source == null ? "" : source;
        }

        public RichTextConfigBuild autoFix(boolean autoFix) {
            return this;
        }

        public RichTextConfigBuild clickable(boolean clickable) {
            this.clickable = clickable;
            return this;
        }

        public RichTextConfigBuild singleLoad(boolean singleLoad) {
            return this;
        }

        public void into(TextView textView) {
            textView.setText(Html.fromHtml(source));
            if (clickable) textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
