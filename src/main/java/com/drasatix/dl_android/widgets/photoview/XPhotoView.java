package com.drasatix.dl_android.widgets.photoview;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * Image of the photo pager; a tap is a click.
 */
public class XPhotoView extends AppCompatImageView {

    public XPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
