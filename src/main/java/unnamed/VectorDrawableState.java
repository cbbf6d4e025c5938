/*
 * Holds the copyable state behind VectorDrawableCompat: a VectorRenderer, tint settings, the
 * auto-mirror flag and a bitmap cache of the last rendering. ensureBitmap sizes the bitmap, and
 * canReuseCache reports whether it still matches the current state. When it does not,
 * drawCachedBitmap re-renders and updateCacheStates records the state. drawCached then blits the
 * bitmap with root alpha and a color filter. Both newDrawable overloads hand this same object to a
 * new VectorDrawableCompat.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

final class VectorDrawableState extends Drawable.ConstantState {
    Bitmap cachedBitmap;
    int cachedRootAlpha;
    boolean cachedAutoMirrored;
    boolean cacheDirty;
    // State the cached bitmap was drawn with.
    ColorStateList cachedTint;
    PorterDuff.Mode cachedTintMode;
    // Paint used to draw the cached bitmap; the renderer draws onto cachedBitmap.
    Paint tintPaint;
    VectorRenderer renderer;
    ColorStateList tint = null;
    PorterDuff.Mode tintMode = VectorDrawableCompat.DEFAULT_TINT_MODE;
    int changingConfigurations;
    boolean autoMirrored;

    public VectorDrawableState() {
        renderer = new VectorRenderer();
    }

    /* Copy constructor initializes all config state and renderer state */
    public VectorDrawableState(final VectorDrawableState copy) {
        super();
        // The renderer and paints get new objects, but the tint ColorStateList is shared by
        // reference. Cache fields are not copied, so the copy starts with no bitmap.
        if (copy != null) {
            changingConfigurations = copy.changingConfigurations;
            renderer = new VectorRenderer(copy.renderer);
            if (copy.renderer.fillPaint != null) {
                renderer.fillPaint = new Paint(copy.renderer.fillPaint);
            }
            if (copy.renderer.strokePaint != null) {
                renderer.strokePaint = new Paint(copy.renderer.strokePaint);
            }
            tint = copy.tint;
            tintMode = copy.tintMode;
            autoMirrored = copy.autoMirrored;
        }
    }

    public final void drawCachedBitmap(final int w, final int h) {
        // cachedBitmap must already exist, so ensureBitmap has to run first. Erasing to
        // transparent keeps the previous rendering from showing through.
        cachedBitmap.eraseColor(Color.TRANSPARENT);
        renderer.draw(new Canvas(cachedBitmap), w, h, null);
    }

    public final void drawCached(final Canvas canvas, final ColorFilter filter, final Rect r) {
        Paint p = null;
        final boolean hasTranslucency = renderer.getRootAlpha() < 255;
        // At full root alpha with no filter, the bitmap is drawn with a null paint. Otherwise one
        // filtering paint is created lazily and reused.
        if (!hasTranslucency && filter == null) {
            p = null; // No need to create the paint.
        } else {
            if (tintPaint == null) {
                tintPaint = new Paint();
                tintPaint.setFilterBitmap(true);
            }
            tintPaint.setAlpha(renderer.getRootAlpha());
            tintPaint.setColorFilter(filter);
            p = tintPaint;
        }
        canvas.drawBitmap(cachedBitmap, null, r, p);
    }

    /* Returns true if the cache is clean and in sync with the current state */
    public final boolean canReuseCache() {
        // Tint and tint mode are compared by reference, so a different ColorStateList with equal
        // colors still forces a re-render.
        return !cacheDirty && cachedTint == tint && cachedTintMode == tintMode
                && cachedAutoMirrored == autoMirrored
                && cachedRootAlpha == renderer.getRootAlpha();
    }

    /* Records the current state as the state of the cached bitmap */
    public final void updateCacheStates() {
        cachedTint = tint;
        cachedTintMode = tintMode;
        cachedRootAlpha = renderer.getRootAlpha();
        cachedAutoMirrored = autoMirrored;
        cacheDirty = false;
    }

    public final void ensureBitmap(final int w, final int h) {
        // Example: a cached 48x48 bitmap asked for 96x96 is replaced and marked dirty. Asked for
        // 48x48 again, it is kept and its dirty flag is left as is.
        if (cachedBitmap == null || !(w == cachedBitmap.getWidth()
                && h == cachedBitmap.getHeight())) {
            cachedBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            cacheDirty = true;
        }
    }

    /* Returns a mask indicating configuration variability of the state. */
    @Override
    public final int getChangingConfigurations() {
        return changingConfigurations;
    }

    @Override
    public final Drawable newDrawable() {
        return new VectorDrawableCompat(this);
    }

    @Override
    public final Drawable newDrawable(final Resources res) {
        // The Resources argument is ignored.
        return new VectorDrawableCompat(this);
    }
}
