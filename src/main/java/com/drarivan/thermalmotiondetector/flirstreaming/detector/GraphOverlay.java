/*
 * Draws motion boxes and point trails over a thermal view. findMotionRects merges the binary
 * motion maps in a list of TimedFrame objects with bitwise OR, labels the connected blobs, and
 * scales each blob's bounding box from map pixels to view pixels. onDraw reads the rects field
 * under rectsLock and the bufferedRects groups under bufferLock, taking the locks in that order,
 * so other threads that fill these lists should hold the same locks. A background HandlerThread
 * feeds an OverlayHandler, and any message sent to invalidateHandler triggers a redraw on the main
 * thread.
 */
package com.drarivan.thermalmotiondetector.flirstreaming.detector;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

import app.motion.BoundingBox;
import app.motion.OverlayHandler;
import app.motion.PointIndex;
import app.motion.TimedFrame;

import app.settings.MotionSettings;

public class GraphOverlay extends View {
    public ArrayList rectBuffer = new ArrayList();
    public final ArrayList rects;
    public ArrayList<List<PointIndex>> pointGroups;
    public final ArrayList<List<PointIndex>> bufferedRects;
    public final ReentrantLock rectsLock;
    public final ReentrantLock bufferLock;
    public HandlerThread workerThread;
    public final Handler invalidateHandler;
    public final Paint paint;
    public static final int defaultIndex = 0;

    /**
     * Field initializers run after super(context, attrs), so getContext() already returns the
     * view's context here; the flags are read again on every onDraw.
     */
    public final MotionSettings settings = new MotionSettings(getContext());
    public OverlayHandler workerHandler;

    public GraphOverlay(Context context,AttributeSet attrs) {
        super(context, attrs);
        rects = new ArrayList<>();
        pointGroups = new ArrayList<>();
        bufferedRects = new ArrayList<>();
        rectsLock = new ReentrantLock();
        bufferLock = new ReentrantLock();
        // Bound to the main looper so that invalidate(), which must run on the UI thread, can be
        // requested from another thread by sending any message.
        invalidateHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public final void handleMessage(Message msg) {
                invalidate();
            }
        };
        paint = new Paint();
        // The field is still unset during construction, so each overlay starts its own handler
        // thread and an OverlayHandler on that thread's looper.
        if (workerThread == null) {
            workerThread = new HandlerThread("debi thread");
            workerThread.start();
            workerHandler = new OverlayHandler(this, workerThread.getLooper());
        }


    }

    /**
     * Returns a new list of view-space Rects; it is not the rects field, which this local shadows.
     * The buffer must hold at least one frame, because the first entry supplies the size and type.
     */
    public final ArrayList findMotionRects(List buffer) {
        Mat result;
        ArrayList rects = new ArrayList<>();
        if (buffer.size()==1) {
            result = ((TimedFrame)buffer.get(defaultIndex)).mat;
        } else {
            result = Mat.zeros(((TimedFrame)buffer.get(defaultIndex)).mat.size(),((TimedFrame)buffer.get(defaultIndex)).mat.type());
            Mat diff = Mat.zeros(((TimedFrame)buffer.get(defaultIndex)).mat.size(),((TimedFrame)buffer.get(defaultIndex)).mat.type());
            // The first pass ORs into the spare zero map and releases the first zero map. After
            // that, result and diff are the same Mat, so the OR runs in place and nothing more is
            // released.
            for (int i = defaultIndex;i<buffer.size();i++) {
                Core.bitwise_or(((TimedFrame)buffer.get(i)).mat, result, diff);
                if (result != diff) result.release();
                result = diff;
            }
        }
        Mat labels = new Mat();
        Mat stats = new Mat();
        Mat centroids = new Mat();
        int numLabels = Imgproc.connectedComponentsWithStats(result,labels,stats,centroids);
        ArrayList boxes = new ArrayList();

        // Label 0 is the background, so blobs start at 1. Right and bottom are inclusive: left 10
        // with width 5 gives right 14.
        for(int i=1;i<numLabels;i++){
            int top = (int)stats.get(i,Imgproc.CC_STAT_TOP)[0];
            int left = (int)stats.get(i,Imgproc.CC_STAT_LEFT)[0];
            int width = (int)stats.get(i,Imgproc.CC_STAT_WIDTH)[0];
            int height = (int)stats.get(i,Imgproc.CC_STAT_HEIGHT)[0];
            BoundingBox boundingBox = new BoundingBox(left,top,left+width-1,top+height-1);
            boxes.add(boundingBox);
        }
        if (!boxes.isEmpty()) {
            // Maps the last map pixel onto the last view pixel. A 160-column map in a
            // 960-pixel-wide view gives 959 / 159 ≈ 6.03, so column 159 lands at 959.
            float scalingX = (this.getWidth() - 1.0f) / (result.cols() - 1);
            float scalingY = (this.getHeight() - 1.0f) / (result.rows() - 1);

            Iterator iterator = boxes.iterator();

            while(iterator.hasNext()) {
                BoundingBox box = (BoundingBox)iterator.next();
                Rect rect = new Rect((int)((float)box.rect.left * scalingX), (int)((float)box.rect.top * scalingY), (int)((float)box.rect.right * scalingX), (int)((float)box.rect.bottom * scalingY));
                rects.add(rect);
            }
        }
        labels.release();
        stats.release();
        centroids.release();
        // A single buffered map is used as it is; it stays in the buffer.
        if (buffer.size() != 1) result.release();
       return  rects;

    }

       @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Held for the whole draw so the rects list cannot change while it is being iterated.
        rectsLock.lock();
        if (settings.motionRectangleOn) {
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.STROKE);

            paint.setStrokeWidth(8.0f);
            int i = defaultIndex;
            // Draws only the first 100 boxes, however many were found.
            int length = Math.min(rects.size(), 100);
            for (; i < length; i++) {
                Rect rect = (Rect) rects.get(i);
                canvas.drawLine(rect.left, rect.top, rect.right, rect.top, paint);
                canvas.drawLine(rect.right, rect.top, rect.right, rect.bottom, paint);
                canvas.drawLine(rect.right, rect.bottom, rect.left, rect.bottom, paint);
                canvas.drawLine(rect.left, rect.bottom, rect.left, rect.top, paint);
            }

        }


        if (settings.motionHistoryOn) {
            // Taken while rectsLock is still held; code that needs both locks should take them in
            // this order.
            bufferLock.lock();

            if (!bufferedRects.isEmpty()) {
                paint.setColor(Color.LTGRAY);
                paint.setStyle(Paint.Style.STROKE);

                paint.setStrokeWidth(2.0f);
                for (int i = 0; i < bufferedRects.size(); i++) {
                    List points = (List) bufferedRects.get(i);
                    for (int ii = 0; ii < points.size(); ii++) {

                        PointIndex point = (PointIndex) points.get(ii);
                        // The point's index serves as the circle radius, so higher indexes draw
                        // wider circles.
                        canvas.drawCircle((float) point.point.x, (float) point.point.y, (float) point.index, paint);
                    }
                }
            }
            bufferLock.unlock();
        }
        rectsLock.unlock();
    }


}
