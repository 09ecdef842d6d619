/*
 * setMovieResource decodes a GIF resource as a Movie, or as a plain bitmap when that fails.
 * onMeasure sizes the view to whichever one exists, and onDraw picks the Movie frame for the time
 * since the first draw, then calls invalidate so drawing repeats.
 */
package view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * 播放GIF的View。Movie解码失败时显示GIF的第一帧
 */
public class GiftView extends View {
    private Movie movie;
    private Bitmap firstFrame;
    private long movieStart;

    public GiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Movie frames are drawn on a software layer, as hardware-accelerated canvases don't
        // render Movie.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setMovieResource(int resId) {
        movie = Movie.decodeStream(getResources().openRawResource(resId));
        firstFrame = movie == null ? BitmapFactory.decodeResource(getResources(), resId) : null;
        movieStart = 0;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (movie != null) {
            setMeasuredDimension(movie.width(), movie.height());
        } else if (firstFrame != null) {
            setMeasuredDimension(firstFrame.getWidth(), firstFrame.getHeight());
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null) {
            if (firstFrame != null) {
                canvas.drawBitmap(firstFrame, 0, 0, null);
            }
            return;
        }
        long now = SystemClock.uptimeMillis();
        // 0 marks not yet started, so the clock starts at the first draw after setMovieResource.
        if (movieStart == 0) {
            movieStart = now;
        }
        // A zero duration would make the modulo divide by zero. With 1000, a start of 5000 and now
        // of 7300 give frame time 300.
        int duration = movie.duration() == 0 ? 1000 : movie.duration();
        movie.setTime((int) ((now - movieStart) % duration));
        movie.draw(canvas, 0, 0);
        invalidate();
    }
}
