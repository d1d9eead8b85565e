/*
 * Replacement for SpiderWebScoreView (me.xiaopan.swsv, not served here): a web of one axis per
 * score (six until scores are set), starting at the top and going clockwise, with the polygon of
 * the scores over it; a score of maxScore reaches the web's rim.
 */
package me.xiaopan.swsv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class SpiderWebScoreView extends View {

    private static final int DEFAULT_AXES = 6;
    private static final int WEB_LAYERS = 4;

    private final Paint webPaint;
    private final Paint scoreFillPaint;
    private final Paint scoreLinePaint;
    private final Path path = new Path();
    private float maxScore;
    private float[] scores;

    public SpiderWebScoreView(Context context) {
        this(context, null);
    }

    public SpiderWebScoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        webPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        webPaint.setStyle(Paint.Style.STROKE);
        webPaint.setStrokeWidth(density);
        webPaint.setColor(0xffbdbdbd);
        scoreFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        scoreFillPaint.setStyle(Paint.Style.FILL);
        scoreFillPaint.setColor(0x66ff5722);
        scoreLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        scoreLinePaint.setStyle(Paint.Style.STROKE);
        scoreLinePaint.setStrokeWidth(2 * density);
        scoreLinePaint.setColor(0xffff5722);
    }

    public void setScores(float maxScore, float[] scores) {
        this.maxScore = maxScore;
        this.scores = scores;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int axes = scores != null && scores.length >= 3 ? scores.length : DEFAULT_AXES;
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = Math.min(width, height) / 2;
        if (radius <= 0) {
            return;
        }
        float centerX = getPaddingLeft() + width / 2;
        float centerY = getPaddingTop() + height / 2;

        for (int layer = 1; layer <= WEB_LAYERS; layer++) {
            float layerRadius = radius * layer / WEB_LAYERS;
            path.reset();
            for (int i = 0; i < axes; i++) {
                float x = centerX + layerRadius * (float) Math.cos(angle(i, axes));
                float y = centerY + layerRadius * (float) Math.sin(angle(i, axes));
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            path.close();
            canvas.drawPath(path, webPaint);
        }
        for (int i = 0; i < axes; i++) {
            canvas.drawLine(centerX, centerY,
                    centerX + radius * (float) Math.cos(angle(i, axes)),
                    centerY + radius * (float) Math.sin(angle(i, axes)), webPaint);
        }

        if (scores == null || scores.length < 3 || maxScore <= 0) {
            return;
        }
        path.reset();
        for (int i = 0; i < axes; i++) {
            float scoreRadius = radius * scores[i] / maxScore;
            float x = centerX + scoreRadius * (float) Math.cos(angle(i, axes));
            float y = centerY + scoreRadius * (float) Math.sin(angle(i, axes));
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
        canvas.drawPath(path, scoreFillPaint);
        canvas.drawPath(path, scoreLinePaint);
    }

    /**
     * Axis 0 points up; the others follow clockwise, as CircularLayout places its children.
     */
    static double angle(int index, int count) {
        return -Math.PI / 2 + 2 * Math.PI * index / count;
    }
}
