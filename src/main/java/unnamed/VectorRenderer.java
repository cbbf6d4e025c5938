/*
 * Draws a tree of VectorGroup and VectorPath objects onto a canvas, scaled from the viewport to a
 * target width and height. draw starts drawGroup at the root with the identity matrix, and
 * drawGroup recurses through child groups, combining their matrices. For each path it applies a
 * clip, or a fill and stroke. It uses lazily created paints and scratch Path objects that all
 * paths share. The copy constructor rebuilds the group tree into a fresh name map and registers
 * itself under rootName.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Region;
import android.support.v4.util.ArrayMap;

/* Renders component VectorPath and VectorGroup objects */
final class VectorRenderer {

    // Matrix the root group is drawn with
    private static final Matrix IDENTITY_MATRIX = new Matrix();

    /**
     * Scratch matrix rebuilt for every path: the group transform followed by the viewport-to-pixel
     * scale.
     */
    private final Matrix finalMatrix = new Matrix();
    // Root group holding the paths and groups to draw to the canvas
    final VectorGroup root;
    // Intrinsic size and viewport size of the drawing region
    float baseWidth = 0.0f;
    float baseHeight = 0.0f;
    float viewportWidth = 0.0f;
    float viewportHeight = 0.0f;
    // Alpha, name and caching structure for drawing and state saving
    int rootAlpha = 0xFF;
    String rootName = null;
    final ArrayMap nameMap;
    private int changingConfigs;
    private final Path path;
    // Transformed path drawn to the canvas
    private final Path renderPath;
    // Paint used for drawing path strokes
    Paint strokePaint;
    // Paint used for filling paths
    Paint fillPaint;
    private PathMeasure pathMeasure;

    public VectorRenderer() {
        nameMap = new ArrayMap();
        root = new VectorGroup();
        path = new Path();
        renderPath = new Path();
    }

    public VectorRenderer(final VectorRenderer copy) {
        nameMap = new ArrayMap();
        root = new VectorGroup(copy.root, nameMap);
        path = new Path(copy.path);
        renderPath = new Path(copy.renderPath);
        baseWidth = copy.baseWidth;
        baseHeight = copy.baseHeight;
        viewportWidth = copy.viewportWidth;
        viewportHeight = copy.viewportHeight;
        changingConfigs = copy.changingConfigs;
        rootAlpha = copy.rootAlpha;
        rootName = copy.rootName;
        if (copy.rootName != null) {
            nameMap.put(copy.rootName, this);
        }
    }

    private void drawGroup(final VectorGroup currentGroup, final Matrix currentMatrix,
                           final Canvas canvas, final int w, final int h, final ColorFilter filter) {
        // Calculate current group's matrix by preConcat the parent's and
        // the current one.
        currentGroup.stackedMatrix.set(currentMatrix);
        // preConcat applies the group's local matrix before the parent's, so points move by the
        // child transform first and then by each ancestor's.
        currentGroup.stackedMatrix.preConcat(currentGroup.localMatrix);
        // Save the canvas so that a clip path stays within this group.
        canvas.save();
        // Draw the group tree in child order.
        for (int i = 0; i < currentGroup.children.size(); i++) {
            // A clip set by one child applies to the children after it in this group, including
            // their subgroups, until the restore below removes it.
            final Object child = currentGroup.children.get(i);
            if (child instanceof VectorGroup) {
                drawGroup((VectorGroup) child, currentGroup.stackedMatrix, canvas, w, h, filter);
            } else if (child instanceof VectorPath) {
                final VectorPath childPath = (VectorPath) child;

                // Example: a 24x24 viewport drawn at 48x36 gives scales 2 and 1.5; minScale 1.5 is
                // used for stroke widths.
                final float currScaleX = w / viewportWidth;
                final float currScaleY = h / viewportHeight;
                final float minScale = Math.min(currScaleX, currScaleY);

                finalMatrix.set(currentGroup.stackedMatrix);
                finalMatrix.postScale(currScaleX, currScaleY);

                // The array holds the vectors (0,1) and (1,0), and their mapped lengths and cross
                // product give the group's scale. Example: a group scaling x by 2 and y by 3 maps
                // them to (0,3) and (2,0). That gives lengths 3 and 2, cross -6, and matrixScale
                // 6/3 = 2.
                final float[] mat = new float[]{0, 1, 1, 0};
                currentGroup.stackedMatrix.mapVectors(mat);
                final float scaleX = (float) Math.hypot(mat[0], mat[1]);
                final float scaleY = (float) Math.hypot(mat[2], mat[3]);
                final float crossScale = mat[0] * mat[3] - mat[1] * mat[2];
                final float maxScale = Math.max(scaleX, scaleY);
                // Prevent division by 0
                float matrixScale = 0;
                if (maxScale > 0) {
                    matrixScale = Math.abs(crossScale) / maxScale;
                }
                // A zero matrixScale, from a collapsed group transform, skips the path entirely.
                if (matrixScale != 0) {
                    childPath.toPath(path);

                    // Draw the fill or stroke for this path, if present.
                    renderPath.reset();
                    if (childPath.isClipPath()) {
                        renderPath.addPath(path, finalMatrix);
                        // REPLACE swaps out the canvas's current clip, including one from outer
                        // groups, instead of intersecting with it.
                        canvas.clipPath(renderPath, Region.Op.REPLACE);
                    } else {
                        final VectorFullPath fullPath = (VectorFullPath) childPath;
                        if (fullPath.trimPathStart != 0.0F || fullPath.trimPathEnd != 1.0F) {
                            // Fractions wrap modulo 1. Start 0.2, end 0.9 and offset 0.3 give 0.5
                            // and 0.2, so start exceeds end and the segment is taken in two parts:
                            // half the length to the end, then 0 to a fifth. End 1.0 with no
                            // offset gives endFraction 0, which also takes the two-part branch.
                            final float startFraction = (fullPath.trimPathStart + fullPath.trimPathOffset) % 1.0F;
                            final float endFraction = (fullPath.trimPathEnd + fullPath.trimPathOffset) % 1.0F;

                            if (pathMeasure == null) {
                                pathMeasure = new PathMeasure();
                            }
                            pathMeasure.setPath(path, false);

                            float len = pathMeasure.getLength();
                            final float start = startFraction * len;
                            final float end = endFraction * len;
                            // The trimmed segments overwrite path, and toPath rebuilds it for the
                            // next child.
                            path.reset();
                            if (start > end) {
                                pathMeasure.getSegment(start, len, path, true);
                                pathMeasure.getSegment(0f, end, path, true);
                            } else {
                                pathMeasure.getSegment(start, end, path, true);
                            }
                            path.rLineTo(0, 0);
                        }
                        renderPath.addPath(path, finalMatrix);
                        // A color of 0 means no fill, so a fully transparent black fill is skipped
                        // rather than drawn.
                        if (fullPath.fillColor != 0) {
                            if (fillPaint == null) {
                                fillPaint = new Paint();
                                fillPaint.setStyle(Paint.Style.FILL);
                                fillPaint.setAntiAlias(true);
                            }
                            // Only the path's fill alpha is folded in here; root alpha is applied
                            // later, when the cached bitmap is drawn.
                            fillPaint.setColor(VectorDrawableCompat.applyAlpha(fullPath.fillColor, fullPath.fillAlpha));

                            fillPaint.setColorFilter(filter);
                            canvas.drawPath(renderPath, fillPaint);
                        }
                        if (fullPath.strokeColor != 0) {
                            if (strokePaint == null) {
                                strokePaint = new Paint();
                                strokePaint.setStyle(Paint.Style.STROKE);
                                strokePaint.setAntiAlias(true);
                            }
                            // strokePaint is shared by all paths, so a null join or cap keeps the
                            // value set by the previous stroked path, or the paint's default.
                            if (fullPath.strokeLineJoin != null) {
                                strokePaint.setStrokeJoin(fullPath.strokeLineJoin);
                            }
                            if (fullPath.strokeLineCap != null) {
                                strokePaint.setStrokeCap(fullPath.strokeLineCap);
                            }
                            strokePaint.setStrokeMiter(fullPath.strokeMiterlimit);
                            strokePaint.setColor(VectorDrawableCompat.applyAlpha(fullPath.strokeColor, fullPath.strokeAlpha));


                            strokePaint.setColorFilter(filter);
                            // Example: strokeWidth 2, matrixScale 1 and minScale 2 give a 4-pixel
                            // stroke.
                            final float finalStrokeScale = matrixScale * minScale;
                            strokePaint.setStrokeWidth(fullPath.strokeWidth * finalStrokeScale);
                            canvas.drawPath(renderPath, strokePaint);
                        }
                    }
                }
            }
        }
        canvas.restore();
    }

    public final void setAlpha(final float alpha) {
        // The value is truncated: alpha 0.5 becomes 127, which getAlpha reports as about 0.498.
        // Values outside 0 to 1 are not clamped.
        rootAlpha = (int) (alpha * 255);
    }

    public final float getAlpha() {
        return getRootAlpha() / 255f;
    }

    public final void setRootAlpha(final int rootAlpha) {
        this.rootAlpha = rootAlpha;
    }

    public final int getRootAlpha() {
        return rootAlpha;
    }

    // Draws the whole group tree starting at the root
    public final void draw(final Canvas canvas, final int w, final int h,
                           final ColorFilter filter) {
        // drawGroup only reads the identity matrix and never changes it, so one static instance
        // serves every renderer.
        drawGroup(root, IDENTITY_MATRIX, canvas, w, h, filter);
    }
}
