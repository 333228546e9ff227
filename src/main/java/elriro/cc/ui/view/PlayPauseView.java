/*
 * Draws a filled circle, then either two bars or a triangle on top, depending on playing. Each
 * setter stores its value and calls invalidate so that onDraw repaints. The circle and the icon
 * use separate paints, so circle alpha and icon colour change independently.
 */
package elriro.cc.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/** A round play/pause button: a circle behind a play triangle or two pause bars. */
public class PlayPauseView extends View {
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private boolean playing;

    public PlayPauseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        circlePaint.setColor(0xFF222222);
        iconPaint.setColor(0xFFFFFFFF);
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
        invalidate();
    }

    public void setCircleAlpha(int alpha) {
        circlePaint.setAlpha(alpha);
        invalidate();
    }

    public void setDrawableColor(int color) {
        iconPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The circle fills the smaller side: for a 100×80 view, cx = 50, cy = 40, r = 40 and s =
        // 16. That gives bars at x 34–44.7 and 55.3–66 over y 24–56, and a triangle at (42,24),
        // (66,40), (42,56).
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy), s = r / 2.5f;
        canvas.drawCircle(cx, cy, r, circlePaint);
        if (playing) {
            canvas.drawRect(cx - s, cy - s, cx - s / 3, cy + s, iconPaint);
            canvas.drawRect(cx + s / 3, cy - s, cx + s, cy + s, iconPaint);
        } else {
            // rewind clears the reused path on each frame.
            path.rewind();
            path.moveTo(cx - s / 2, cy - s);
            path.lineTo(cx + s, cy);
            path.lineTo(cx - s / 2, cy + s);
            path.close();
            canvas.drawPath(path, iconPaint);
        }
    }
}
