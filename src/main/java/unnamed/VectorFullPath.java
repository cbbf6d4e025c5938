/*
 * Holds the fill, stroke and trim settings of one drawn path of a vector tree. The copy
 * constructor duplicates them, and VectorPath copies the name and path nodes.
 */
package unnamed;

import android.graphics.Paint;

/* A path of the vector tree that is filled and stroked */
final class VectorFullPath extends VectorPath {
    int fillColor = 0;
    float fillAlpha = 1.0f;
    int strokeColor = 0;
    float strokeAlpha = 1.0f;
    float strokeWidth = 0.0f;
    Paint.Join strokeLineJoin = null;
    Paint.Cap strokeLineCap = null;
    float strokeMiterlimit = 4.0f;
    /**
     * A trim start of 0 and end of 1 keep the whole path; an end of 0.5 strokes only the first
     * half.
     */
    float trimPathStart = 0.0f;
    float trimPathEnd = 1.0f;
    float trimPathOffset = 0.0f;

    VectorFullPath() {
    }

    VectorFullPath(final VectorFullPath copy) {
        super(copy);
        fillColor = copy.fillColor;
        fillAlpha = copy.fillAlpha;
        strokeColor = copy.strokeColor;
        strokeAlpha = copy.strokeAlpha;
        strokeWidth = copy.strokeWidth;
        strokeLineJoin = copy.strokeLineJoin;
        strokeLineCap = copy.strokeLineCap;
        strokeMiterlimit = copy.strokeMiterlimit;
        trimPathStart = copy.trimPathStart;
        trimPathEnd = copy.trimPathEnd;
        trimPathOffset = copy.trimPathOffset;
    }

    @Override
    final boolean isClipPath() {
        // False marks the path as drawn rather than used as a clip.
        return false;
    }
}
