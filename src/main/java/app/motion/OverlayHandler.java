/*
 * Handles GraphOverlay's motion state on the given looper, driven by four message codes. Code 2004
 * buffers a timestamped motion-map Mat, recomputes motion rectangles and splits them into large
 * and small; with motion history on, it also adds circles for the large boxes. Code 2002
 * repeatedly expires frames older than 300 ms, 2003 shrinks circle groups and prunes them, and
 * 2000 clears everything. rects and bufferedRects are written under rectsLock and bufferLock, and
 * every change ends with a redraw message to invalidateHandler.
 */
package app.motion;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.drarivan.thermalmotiondetector.flirstreaming.detector.GraphOverlay;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import org.opencv.core.Mat;

public final class OverlayHandler extends Handler {

    private final GraphOverlay overlay;

    /**
     * The looper decides which thread handles every message, and so where rectBuffer and
     * pointGroups are changed.
     */
    public OverlayHandler(GraphOverlay overlay, Looper looper) {
        super(looper);
        this.overlay = overlay;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // New motion map
            case 2004:
                // Null maps, and empty maps, are ignored.
                if (null != msg.obj) {
                    // The Mat stays in rectBuffer until case 2002 finds it older than 300 ms and
                    // releases it.
                    Mat frame = (Mat) msg.obj;
                    if(!frame.empty()) {
                        final ArrayList<Rect> foundBoxesLarge = new ArrayList<>();
                        final ArrayList<Rect> foundBoxesSmall = new ArrayList<>();
                        long now = new Date().getTime();
                        overlay.rectBuffer.add(new TimedFrame(frame, now));
                        ArrayList<Rect> rects;
                        // The whole buffer is passed in, so every frame still under 300 ms old
                        // contributes to the rectangles, not only the newest one.
                        rects = overlay.findMotionRects(overlay.rectBuffer);
                        if (!rects.isEmpty()) {
                            for (Rect r : rects) {
                                int boxArea = r.width() * r.height();
                                int overlayArea = overlay.getWidth() * overlay.getHeight();
                                // The share is computed in float. Example: a 40x30 box on a
                                // 640x480 overlay gives 1200/307200 ≈ 0.0039, which is below 0.05,
                                // so the box is small. If the overlay has zero size, the share is
                                // infinite or NaN, and the box counts as large.
                                double areaShare = ((float) boxArea / (float) overlayArea);
                                if (areaShare < 0.05) {
                                    foundBoxesSmall.add(r);
                                } else {
                                    foundBoxesLarge.add(r);
                                }
                            }
                        }
                        // Replaces the previous set of rectangles, large boxes first and then
                        // small ones, while holding rectsLock for the reader.
                        overlay.rectsLock.lock();
                        overlay.rects.clear();
                        overlay.rects.addAll(foundBoxesLarge);
                        overlay.rects.addAll(foundBoxesSmall);
                        overlay.rectsLock.unlock();

                        if (overlay.settings.motionHistoryOn) {
                            if (foundBoxesLarge.size() > 0) {
                                ArrayList<PointIndex> foundCircles = new ArrayList<>();
                                for (int i = 0; i < foundBoxesLarge.size(); i++) {
                                    Rect box = foundBoxesLarge.get(i);
                                    // Example: a box at 100,50,180,110 gives centre 140,80, sides
                                    // of 80 and 60, and a radius of 30.
                                    int cx = (box.left + box.right) / 2;
                                    int cy = (box.top + box.bottom) / 2;
                                    // Radius is half the shorter side of the box.
                                    int distA = Math.abs(box.left - box.right);
                                    int distB = Math.abs(box.top - box.bottom);
                                    float percentage = 0.5F;
                                    int radius = (int) (Math.min(distA, distB) * percentage);
                                    foundCircles.add(new PointIndex(new Point(cx, cy), radius));
                                }
                                // Each motion map with large boxes adds one group to the history.
                                // The group references are then copied into bufferedRects under
                                // bufferLock; the lists themselves are shared, not duplicated.
                                overlay.pointGroups.add(foundCircles);
                                overlay.bufferLock.lock();
                                overlay.bufferedRects.clear();
                                overlay.bufferedRects.addAll(overlay.pointGroups);
                                overlay.bufferLock.unlock();
                            }
                            // hasMessages stops a second animation loop from starting; case 2003
                            // reposts itself while any group remains.
                            if (!overlay.workerHandler.hasMessages(2003)) {
                                overlay.workerHandler.sendEmptyMessageDelayed(2003, 50);
                            }
                        }
                        overlay.invalidateHandler.sendEmptyMessage(1);
                        // The expiry loop starts only when none is pending, and it then reposts
                        // itself every 100 ms.
                        if (!overlay.workerHandler.hasMessages(2002)) {
                            overlay.workerHandler.sendEmptyMessage(2002);
                        }
                    }
                }
                break;
            // Drop frames older than 300 ms
            case 2002:
                // With nothing buffered, the 2002 loop ends here until the next motion map starts
                // it again.
                if (overlay.rectBuffer.isEmpty()) break;
                ArrayList<TimedFrame> buffer = overlay.rectBuffer;
                long now = new Date().getTime();
                // Flags are computed first and survivors are copied in order, so no removal shifts
                // indices during the scan. Example: frames stamped 1000 and 1250, checked at 1400,
                // are 400 and 150 ms old, so only the first is dropped and its Mat released.
                boolean[] expired = new boolean[buffer.size()];
                for (int i = 0; i < buffer.size(); i++) {
                    expired[i] = (now - buffer.get(i).timestamp) > 300;
                }
                ArrayList<TimedFrame> updated = new ArrayList<>(expired.length);
                for (int i = 0; i < expired.length; i++) {
                    if (!expired[i]) updated.add(buffer.get(i));
                    else buffer.get(i).mat.release();
                }
                boolean redraw = false;
                // A size change is the only sign that something expired. The rectangles are then
                // recomputed from the survivors without the large/small split, or cleared when
                // none remain.
                if (overlay.rectBuffer.size() != updated.size()) {
                    overlay.rectBuffer = updated;
                    if (!updated.isEmpty()) {
                        final ArrayList<Rect> rects;
                        rects = overlay.findMotionRects(overlay.rectBuffer);
                        overlay.rectsLock.lock();
                        overlay.rects.clear();
                        overlay.rects.addAll(rects);
                        overlay.rectsLock.unlock();
                    }
                    else{
                        overlay.rectsLock.lock();
                        overlay.rects.clear();
                        overlay.rectsLock.unlock();
                    }
                    redraw = true;
                }

                if (redraw) {
                    overlay.invalidateHandler.sendEmptyMessage(1);
                }
                // Polling every 100 ms while frames remain means a frame is dropped within about
                // 100 ms of turning 300 ms old.
                if (!overlay.rectBuffer.isEmpty()) {
                    overlay.workerHandler.sendEmptyMessageDelayed(2002, 100);
                }
                break;
            // Shrink tracking circles and drop exhausted groups
            case 2003:
                // With motion history off, this case does nothing and does not repost, which ends
                // the loop.
                if (overlay.settings.motionHistoryOn) {
                    // The oldest group is emptied under bufferLock before it is removed. Only one
                    // group is removed per tick, so a history above 40 shrinks back gradually.
                    if (overlay.pointGroups.size() > 40) {
                        // bufferedRects, which onDraw reads, holds the same group.
                        overlay.bufferLock.lock();
                        overlay.pointGroups.get(0).clear();
                        overlay.bufferLock.unlock();
                        overlay.pointGroups.remove(0);
                    }
                    boolean redrawTracking = false;
                    // Every positive index loses 2 each tick. At the 50 ms repost, an index of 30
                    // reaches 0 after 15 ticks, about 750 ms; an odd 5 goes to 3, 1, -1 and then
                    // stays.
                    for (int i = 0; i < overlay.pointGroups.size(); i++) {
                        List<PointIndex> group = overlay.pointGroups.get(i);
                        for (int j = 0; j < group.size(); j++) {
                            if (group.get(j).index > 0) {
                                group.get(j).index -= 2;
                                redrawTracking = true;
                            }
                        }
                    }
                    // A group expires when it is empty or when none of its entries has a positive
                    // index; surviving groups keep their order.
                    boolean[] expiredGroups = new boolean[overlay.pointGroups.size()];
                    for (int i = 0; i < overlay.pointGroups.size(); i++) {
                        List<PointIndex> group = overlay.pointGroups.get(i);
                        boolean groupExpired = group.isEmpty();
                        if (!groupExpired) {
                            groupExpired = true;
                            for (int j = 0; j < group.size(); j++) {
                                if (group.get(j).index > 0) {
                                    groupExpired = false;
                                    break;
                                }
                            }
                        }
                        expiredGroups[i] = groupExpired;
                    }
                    ArrayList<List<PointIndex>> newGroups = new ArrayList<>(expiredGroups.length);
                    for (int i = 0; i < expiredGroups.length; i++) {
                        if (!expiredGroups[i]) {
                            newGroups.add(overlay.pointGroups.get(i));
                        }
                    }
                    // A size change means groups were dropped, so bufferedRects must be refreshed
                    // even if no index changed.
                    if (overlay.pointGroups.size() != newGroups.size()) {
                        overlay.pointGroups = newGroups;
                        redrawTracking = true;
                    }
                    if (redrawTracking) {
                        overlay.bufferLock.lock();
                        overlay.bufferedRects.clear();
                        overlay.bufferedRects.addAll(overlay.pointGroups);
                        overlay.bufferLock.unlock();
                        overlay.invalidateHandler.sendEmptyMessage(1);
                    }
                    // The loop reposts every 50 ms while any group remains; once it stops, case
                    // 2004 starts it again.
                    if (!overlay.pointGroups.isEmpty()) {
                        overlay.workerHandler.sendEmptyMessageDelayed(2003, 50);
                    }
                }
                break;
            // Clear everything
            case 2000:
                // Empties every group list as well as the outer lists, because bufferedRects holds
                // references to the same lists as pointGroups. rects and bufferedRects are cleared
                // under their locks, as in the other cases.
                overlay.rectBuffer.clear();
                for (List<PointIndex> group : overlay.pointGroups) {
                    group.clear();
                }
                overlay.pointGroups.clear();
                overlay.rectsLock.lock();
                overlay.rects.clear();
                overlay.rectsLock.unlock();
                overlay.bufferLock.lock();
                for (List<PointIndex> group : overlay.bufferedRects) {
                    group.clear();
                }
                overlay.bufferedRects.clear();
                overlay.bufferLock.unlock();
                overlay.invalidateHandler.sendEmptyMessage(1);
                break;
            default:
                break;
        }
    }
}
