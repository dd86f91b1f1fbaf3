/*
 * Shows a quote image from a URL as a circle. show hands the URL to Glide, which loads it as a
 * bitmap. The inline target then wraps the bitmap in a circular drawable and sizes the view to one
 * square dimension.
 */
package com.valdara.tsm.customViews;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.valdara.tsm.R;
import com.valdara.tsm.utils.StringUtils;

public class TeacherQuote extends AppCompatImageView {
    public TeacherQuote(Context context) {
        super(context, null);
    }

    public TeacherQuote(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public TeacherQuote(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void show(String quoteUrl) {
        // A null or empty URL starts no load, so the view keeps whatever drawable it already has.
        if (StringUtils.isEmpty(quoteUrl)) {
            return;
        }
        // The app logo shows while loading and on failure, and ALL keeps both source and
        // transformed data in Glide's disk cache.
        Glide.with(getContext()).load(quoteUrl).asBitmap()
                .placeholder(R.drawable.ic_app_logo)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.ic_app_logo)
                .into(new BitmapImageViewTarget(this) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        Resources r = getResources();
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(r, resource);
                        circularBitmapDrawable.setCircular(true);
                        setImageDrawable(circularBitmapDrawable);

                        ViewGroup.LayoutParams layoutParams = getLayoutParams();
                        // Width and height get the same pixel size so the circular drawable sits
                        // in a square box, and requestLayout makes the changed params take effect.
                        layoutParams.width = layoutParams.height = r.getDimensionPixelSize(R.dimen.teacher_message__quote_width_height_max);
                        requestLayout();
                    }
                });
    }
}
