/*
 * Tries the delegate on up to five sub-images taken with image.a() and returns the first result it
 * reads. An m_2 from any of the first four attempts moves on to the next one. Before a result is
 * returned, its point array is moved in place by the origin of that sub-image. reset is simply
 * forwarded to the delegate.
 */
package app.scan2;

import d1.c_2;
import d1.d;
import d1.e;
import d1.h;
import d1.m_2;
import d1.p_2;
import d1.r_2;
import d1.t_2;

import java.util.Map;

/**
 * Wraps a reader and tries it on each quadrant of the image in turn, then on a
 * centered region of quadrant size, shifting the result points back to the
 * coordinates of the whole image.
 */
public final class QuadrantDecoder implements p_2 {

    public final p_2 delegate;

    public QuadrantDecoder(p_2 delegate) {
        this.delegate = delegate;
    }

    /**
     * Replaces each non-null element of the caller's array with a new t_2 whose c() is raised by
     * dx and whose d() is raised by dy. A null array, or null elements, are left as they are.
     */
    public static void shiftPoints(t_2[] points, int dx, int dy) {
        if (points == null) {
            return;
        }
        for (int i = 0; i < points.length; i++) {
            t_2 p = points[i];
            if (p != null) {
                points[i] = new t_2(p.c() + dx, p.d() + dy);
            }
        }
    }

    @Override
    public r_2 c(c_2 image) throws m_2, d, h {
        // Same as b with no hints.
        return b(image, null);
    }

    @Override
    public r_2 b(c_2 image, Map<e, ?> hints)
            throws m_2, d, h {
        int w = image.e();
        int h = image.d();
        // Example: with w 801 and h 600, halfW is 400 and halfH is 300. The four tries start at
        // (0,0), (400,0), (0,300) and (400,300), and each is 400 by 300.
        int halfW = w / 2;
        int halfH = h / 2;

        // Try each quadrant
        c_2 tl = image.a(0, 0, halfW, halfH);
        try {
            // Its origin is (0,0), so no shift is needed. A d or h thrown here, or on any later
            // try, is not caught and ends the whole search.
            return delegate.b(tl, hints);
        } catch (m_2 ignored) {
            
        }
        c_2 tr = image.a(halfW, 0, halfW, halfH);
        try {
            r_2 result = delegate.b(tr, hints);
            shiftPoints(result.f(), halfW, 0);
            return result;
        } catch (m_2 ignored) {
            
        }
        c_2 bl = image.a(0, halfH, halfW, halfH);
        try {
            r_2 result = delegate.b(bl, hints);
            shiftPoints(result.f(), 0, halfH);
            return result;
        } catch (m_2 ignored) {
            
        }
        c_2 br = image.a(halfW, halfH, halfW, halfH);
        try {
            r_2 result = delegate.b(br, hints);
            shiftPoints(result.f(), halfW, halfH);
            return result;
        } catch (m_2 ignored) {
            
        }

        // Try center
        int cx = w / 4;
        // Example: with w 800 and h 600, the last try starts at (200,150) and is 400 by 300.
        int cy = h / 4;
        c_2 center = image.a(cx, cy, halfW, halfH);
        // This last try has no catch, so an m_2 from it goes straight to the caller.
        r_2 result = delegate.b(center, hints);
        shiftPoints(result.f(), cx, cy);
        return result;
    }

    @Override
    public void reset() {
        delegate.reset();
    }
}
