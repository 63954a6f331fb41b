/*
 * Checks that an expandable text helper, given six lines of text and an expanded start, shows the
 * whole text with a trailing 收起 link and sets a link movement method so that link handles taps.
 * Tapping the link reports the collapsed state through the callback and replaces the text with a
 * shortened form ending in ……更多.
 */
package com.drasatix.dl_android.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A feed row's long text: shown expanded, its "收起" link takes taps and folds it to two lines. */
@RunWith(RobolectricTestRunner.class)
public class ExpandableTextViewUtilTest {

    @Test
    public void expandedLongTextCollapsesOnItsLink() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView text = new TextView(activity);
        // A one-element array lets the lambda record the last state it was told; it starts true to
        // match the expanded start, so the later false can only come from the click.
        boolean[] expanded = {true};
        new ExpandableTextViewUtil(activity, text, String.join("\n", Collections.nCopies(6, "很长的一段正文。")), true,
                isExpand -> expanded[0] = isExpand);
        assertTrue(text.getMovementMethod() instanceof LinkMovementMethod);
        assertTrue(text.getText().toString().endsWith("\n收起"));
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        links[0].onClick(text);
        assertFalse(expanded[0]);
        String shown = text.getText().toString();
        assertTrue(shown, shown.startsWith("很长的一段正文。") && shown.endsWith("……更多"));
    }
}
