/*
 * Draws a circular avatar: a bitmap cropped to a square and masked to a circle, with an expanding
 * ring over it and, once a photo has loaded, a rounded TEACHER label along the bottom. show(url,
 * ...) loads the photo with Glide. When the photo arrives, the crop rectangle is recomputed, the
 * two radius animators restart and a notification sound may play, and half the sound's length
 * becomes the animators' duration. Until then the bundled logo is drawn, and the ring animation
 * already runs once from construction. Each frame composes offscreen bitmaps with Porter-Duff
 * modes on one shared Paint and scales them onto the view.
 */
package com.valdara.tsm.customViews;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.valdara.tsm.R;
import com.valdara.tsm.utils.StringUtils;

public class TeacherIcon extends View implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener{

    private static  final  String TAG_LOG = "TeacherIcon";

    /**
     * Null until show(url, ...) succeeds; while null, onDraw uses defaultBitMap.
     */
    private Bitmap photoBitmap;
    private Bitmap defaultBitMap;

    private Paint paint;
    private RectF rect;

    /**
     * Square region of the current source bitmap; set by calculateBounds and left unchanged when
     * that gets a null or empty bitmap.
     */
    private Rect srcRect;
    /**
     * Reused destination: first the size×size offscreen square (left and top stay 0 as they are
     * never assigned), then the whole view.
     */
    private Rect dstRect;

    /**
     * SRC_IN masks the photo to the white disc, DST_OUT cuts the inner disc out of the ring, and
     * SRC_ATOP keeps the label text inside its white band.
     */
    private PorterDuffXfermode porterDuffXfermode,porterDuffXModeForText,porterDuffXfermodeForRing;

    /**
     * Outer ring radius as a fraction of half the drawn square, driven from 0.2 to 1.0.
     */
    private  float  r1;
    /**
     * Inner cut-out radius on the same scale, driven from 0 to 1.1; once it passes r1 the ring
     * vanishes, as at the end where 1.1 > 1.0.
     */
    private  float  r2;

    private  ValueAnimator outerDropAnimator;
    private  ValueAnimator innerDropAnimator;

    public TeacherIcon(Context context) {
        super(context, null);
        init();
    }


    public TeacherIcon(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        init();
    }

    public TeacherIcon(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();

    }


    private  void init(){

        // The Porter-Duff compositing in onDraw is done in a software layer.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        paint = new Paint();

        paint.setAntiAlias(true);


        porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

        porterDuffXfermodeForRing = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);

        porterDuffXModeForText = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);

        srcRect = new Rect();

        dstRect = new Rect();

        r1 = 0.0F;

        // Both animators run 150 ms and start here, so the default logo gets the ring effect
        // before any photo loads; onAnimationUpdate tells them apart by identity.
        outerDropAnimator = ValueAnimator.ofFloat(0.2F,1.0F);

        outerDropAnimator.setInterpolator(new DecelerateInterpolator());

        outerDropAnimator.addUpdateListener(this);

        outerDropAnimator.setDuration(150L);


        r2 = 0.0F;

        innerDropAnimator = ValueAnimator.ofFloat(0.0F,1.1F);

        innerDropAnimator.setInterpolator(new LinearInterpolator());

        innerDropAnimator.addUpdateListener(this);

        innerDropAnimator.addListener(this);

        innerDropAnimator.setDuration(150L);

        innerDropAnimator.start();

        outerDropAnimator.start();



        // The crop is computed at once so onDraw has a valid srcRect before any photo arrives.
        defaultBitMap = BitmapFactory.decodeResource(this.getResources(), R.drawable.app_logo_sqaure);

        calculateBounds(defaultBitMap);

        rect = new RectF();

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The view stays square at the smaller resolved side, e.g. 300×200 becomes 200×200.
        int width = resolveSize(getSuggestedMinimumWidth(),widthMeasureSpec);

        int height = resolveSize(getSuggestedMinimumHeight(),heightMeasureSpec);

        int resolvedSize = Math.min(width,height);

        setMeasuredDimension(resolvedSize,resolvedSize);
    }


    @Override
    protected void onDraw(Canvas canvas) {

        Bitmap tempBitmap = photoBitmap == null? defaultBitMap : photoBitmap;

        int bitmapWidth = tempBitmap.getWidth();

        int bitmapHeight = tempBitmap.getHeight();

        // The bitmap's shorter side, capped by the matching view side; e.g. a 400×300 photo in a
        // 200×200 view gives 200.
        int size = bitmapHeight < bitmapWidth ?   Math.min(bitmapHeight, getHeight()) : Math.min(bitmapWidth, getWidth());

        // A fresh offscreen bitmap each frame, cleared to transparent so only what is drawn now
        // shows.
        Bitmap dual = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);

        Canvas dualCanvas = new Canvas(dual);

        dualCanvas.drawARGB(0, 0, 0, 0);

        paint.setXfermode(null);
        paint.setColor(Color.WHITE);

        int circleCent= size>>1;

        // An opaque disc filling the square; under SRC_IN the bitmap drawn next survives only
        // inside it.
        dualCanvas.drawCircle(circleCent, circleCent, circleCent, paint);

        //Draw profile image

        paint.setXfermode(porterDuffXfermode);

        dstRect.right = size;

	    dstRect.bottom = size;

        paint.setColorFilter(null);

        // The centred square in srcRect is scaled into the size×size square. The circle then
        // masks it.
        dualCanvas.drawBitmap(tempBitmap,srcRect,dstRect,paint);

        // dstRect now spans the view, so the offscreen square is stretched to the view's bounds.
        dstRect.right = getWidth();

        dstRect.bottom = getHeight();

        canvas.drawBitmap(dual,null,dstRect,null);


        //Draw ring
        dualCanvas.drawARGB(0, 0, 0, 0);
        // A disc of radius r1 is painted, then DST_OUT with an opaque circle of radius r2 erases
        // its centre; only that second paint's alpha matters, not its colour. E.g. r1 = 0.6, r2 =
        // 0.3 on a 200 square leaves a band 30 to 60 px from the centre.
        paint.setXfermode(null);
        paint.setColor(Color.parseColor("#7070eb"));
        dualCanvas.drawCircle(circleCent, circleCent,  r1 * circleCent, paint);
        paint.setXfermode(porterDuffXfermodeForRing);
        paint.setColor(Color.RED);
        dualCanvas.drawCircle(circleCent, circleCent,  r2 * circleCent, paint);
        canvas.drawBitmap(dual,null,dstRect,null);

        // The offscreen square is not used again this frame, so its pixels are freed now.
        dual.recycle();

        // The label is drawn only over a loaded photo, not over the default logo.
        if (photoBitmap != null) {

            Bitmap fitNow = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);

            Canvas can = new Canvas(fitNow);

            paint.setXfermode(null);

            // The band is 15% of the height at the bottom; a height of 200 gives a 30 px band from
            // y 170 to 200.
            float textSize = getHeight() *0.15F;

            float rectXCent = (getWidth()>>1);

            rect.left = 0;

            rect.top  = getHeight()-textSize;

            // Twice the floored half width: equal to the width when it is even, one pixel less
            // when it is odd.
            rect.right = rectXCent + rectXCent;

            rect.bottom = getHeight();

            paint.setColor(Color.WHITE);

            can.drawRoundRect(rect,15,15,paint);

            // SRC_ATOP keeps text pixels only where the white band already is.
            paint.setXfermode(porterDuffXModeForText);

            paint.setColor(Color.parseColor("#7070eb"));

            paint.setTextAlign(Paint.Align.CENTER);

            paint.setTextSize(textSize);

            Typeface tfMedium = Typeface.create("roboto_bold", Typeface.BOLD);

            paint.setTypeface(tfMedium);

            // The baseline sits at 97.5% of the height, inside the band, and CENTER alignment
            // centres the text on rectXCent.
            can.drawText("TEACHER",rectXCent,(float) (getHeight()*0.975),paint);

            canvas.drawBitmap(fitNow,null,dstRect,null);

        }



    }


    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {

        if (outerDropAnimator.equals(valueAnimator)) {

            r1 = (float) valueAnimator.getAnimatedValue();

            invalidate();

        } else if (innerDropAnimator.equals(valueAnimator)) {

            r2 = (float) valueAnimator.getAnimatedValue();

            invalidate();
        }
    }


    /**
     * Returns at once for an empty url; otherwise onResourceReady later swaps in the photo,
     * recrops it, restarts the ring and handles the sound.
     */
    public void show(String url,final boolean playBackSound) {

        if (StringUtils.isEmpty(url))
            return;


        Glide.with(getContext())
                .load(url)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {

                        photoBitmap = bitmap;

                        calculateBounds(bitmap);

                        show();

                        initializeAndStartMediaPlayer(playBackSound);
                    }

                });

    }


    /**
     * Takes a horizontally centred square from landscape bitmaps and the top square from portrait
     * or square ones. E.g. 400×300 gives left 50 and right 350; 300×400 gives 0,0 to 300,300.
     */
    private void calculateBounds(Bitmap bitmap) {

        if (bitmap == null) {

            return;
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        if (width == 0 || height == 0) {

            return;
        }


        if (height < width) {

            srcRect.top = 0;

            srcRect.bottom = height;

            // Minus and plus bind tighter than >>, so these are (width−height)/2 and
            // (width+height)/2.
            srcRect.left = width - height >> 1;

            srcRect.right = width + height>>1;


        } else {

            srcRect.left = 0;

            srcRect.right = width;

            srcRect.top = 0;

            srcRect.bottom = width;
        }


    }


    /**
     * Both animators are set to half the sound's length whether or not it plays. show() only
     * posted their start, so the new duration is in place when they run. Without playback the
     * player is released at once; with playback it is released on completion.
     */
    private void initializeAndStartMediaPlayer(final boolean playBackSound) {

        MediaPlayer mPlayer = MediaPlayer.create(getContext(),R.raw.sound_notification);

        final int mediaDuration = mPlayer.getDuration();

        innerDropAnimator.setDuration(mediaDuration / 2);

        outerDropAnimator.setDuration(mediaDuration / 2);

        if (!playBackSound)
        {   mPlayer.release();

            return;
        }


        mPlayer.setOnCompletionListener( mp ->{

            mPlayer.release();
        });
            
        mPlayer.start();


    }

    /**
     * Drops any pending start so repeated loads queue only one. It then stops running animators
     * and sets both radii to 0 so no ring shows until the posted restart runs.
     */
    private void show() {

        removeCallbacks(showCommand);

        outerDropAnimator.cancel();

        innerDropAnimator.cancel();

        r1 = r2 = 0.0f;

        post(showCommand);

        invalidate();

    }

    private Runnable showCommand = new Runnable() {

        @Override
        public void run() {

            // Each animator restarts from its start value: inner from 0, outer from 0.2.
            innerDropAnimator.start();
            outerDropAnimator.start();
        }

    };


    /**
     * Only innerDropAnimator is registered for these lifecycle callbacks, and each has an empty
     * body.
     */
    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {


    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }


}
