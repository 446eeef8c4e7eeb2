/*
 * Finds several results in one image. It reads one result with the delegate, then recurses into
 * the strips left of, above, right of and below that result's points. Results are gathered
 * depth-first into one shared list. Each result is added only if its g() is not equal to one
 * already gathered, and its points are moved by the offsets accumulated along the path so they
 * refer to the image first passed in. An empty list at the end becomes an m_2.
 */
package app.scan2;

import d1.c_2;
import d1.e;
import d1.m_2;
import d1.p_2;
import d1.q_2;
import d1.r_2;
import d1.t_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class RecursiveMultiDecoder implements MultiDecoder {

    /**
     * This array only sets the element type for toArray. The list is never empty at that point, so
     * toArray allocates a new array of the right size.
     */
    public static final r_2[] EMPTY_RESULTS = new r_2[0];
    /**
     * A strip is searched only if it would be more than 100 wide or tall. For example, the right
     * strip is tried when maxX < w - 100.
     */
    public static final int MIN_SPLIT_SIZE = 100;
    /**
     * Depths 0 through 4 are decoded, so there are at most five nested levels. A call at depth 5
     * returns at once.
     */
    public static final int MAX_DEPTH = 4;

    public final p_2 delegate;

    public RecursiveMultiDecoder(p_2 delegate) {
        this.delegate = delegate;
    }

    @Override
    public r_2[] decodeMultiple(c_2 image) throws m_2 {
        return decodeMultipleWithHints(image, null);
    }

    @Override
    public r_2[] decodeMultipleWithHints(c_2 image, Map<e, ?> hints)
            throws m_2 {
        List<r_2> results = new ArrayList<>();
        collectRecursive(image, hints, results, 0, 0, 0);
        if (results.isEmpty()) {
            // The m_2 from m_2.b() is thrown only when no level read anything.
            throw m_2.b();
        }
        return results.toArray(EMPTY_RESULTS);
    }

    public final void collectRecursive(c_2 image, Map<e, ?> hints,
                                  List<r_2> results, int offsetX, int offsetY, int depth) {
        if (depth > MAX_DEPTH) {
            return;
        }

        r_2 result;
        try {
            result = delegate.b(image, hints);
        } catch (q_2 e) {
            return;
        }

        // Check for duplicate text
        boolean alreadyFound = false;
        for (r_2 existing : results) {
            // Each result is compared against every result gathered by any branch. A repeat is not
            // added again, but its points still drive the recursion below.
            if (existing.g().equals(result.g())) {
                alreadyFound = true;
                break;
            }
        }

        if (!alreadyFound) {
            // Translate result points to original coordinates
            results.add(translateResult(result, offsetX, offsetY));
        }

        // Bounding box of the result points
        t_2[] points = result.f();
        // A result without points gives no region to split around, so this branch stops here.
        if (points == null || points.length == 0) {
            return;
        }

        int w = image.e();
        int h = image.d();
        // The bounds start inverted, so the first non-null point sets them. Null points are
        // skipped.
        float minX = w, minY = h, maxX = 0, maxY = 0;
        for (t_2 pt : points) {
            if (pt == null) continue;
            float px = pt.c();
            float py = pt.d();
            if (px < minX) minX = px;
            if (py < minY) minY = py;
            if (px > maxX) maxX = px;
            if (py > maxY) maxY = py;
        }

        // Try the regions around the found result
        // Left region
        if (minX > MIN_SPLIT_SIZE) {
            // Example with w 1000, h 800 and points from x 300 to 500 and y 200 to 400: the left
            // strip is 300 by 800 at the origin, the top is 1000 by 200, the right is 500 by 800
            // from x 500, and the bottom is 1000 by 400 from y 400. The int casts truncate the
            // float bounds.
            c_2 leftSub = image.a(0, 0, (int) minX, h);
            collectRecursive(leftSub, hints, results, offsetX, offsetY, depth + 1);
        }
        // Top region
        if (minY > MIN_SPLIT_SIZE) {
            c_2 topSub = image.a(0, 0, w, (int) minY);
            collectRecursive(topSub, hints, results, offsetX, offsetY, depth + 1);
        }
        // Right region
        if (maxX < w - MIN_SPLIT_SIZE) {
            c_2 rightSub = image.a((int) maxX, 0, w - (int) maxX, h);
            // A strip that starts away from the local origin adds its start to the offset. In the
            // example above, a point at local x 50 in the right strip is reported at offsetX +
            // 550.
            collectRecursive(rightSub, hints, results, offsetX + (int) maxX, offsetY, depth + 1);
        }
        // Bottom region
        if (maxY < h - MIN_SPLIT_SIZE) {
            c_2 bottomSub = image.a(0, (int) maxY, w, h - (int) maxY);
            collectRecursive(bottomSub, hints, results, offsetX, offsetY + (int) maxY, depth + 1);
        }
    }

    public static r_2 translateResult(r_2 result, int offsetX, int offsetY) {
        t_2[] points = result.f();
        // With a null point array the same result object is returned, not a copy.
        if (points == null) {
            return result;
        }
        
        t_2[] newPoints = new t_2[points.length];
        for (int i = 0; i < points.length; i++) {
            t_2 p = points[i];
            if (p != null) {
                newPoints[i] = new t_2(p.c() + offsetX, p.d() + offsetY);
            }
        }
        // A new array and a new r_2 are built, so the delegate's result keeps its local points.
        // collectRecursive still needs those local points to compute the bounds of its strips.
        r_2 newResult = new r_2(
                result.g(),
                result.d(),
                result.c(),
                newPoints,
                result.b(),
                result.h()
        );
        // i() copies the original's e() value onto the new result.
        newResult.i(result.e());
        return newResult;
    }
}
