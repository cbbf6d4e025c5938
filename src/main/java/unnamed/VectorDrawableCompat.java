/*
 * Renders a vector path tree as a Drawable, or forwards everything to a platform VectorDrawable
 * when mDelegateDrawable is set; each overridden method checks the delegate first. Without a
 * delegate, the tree and its bitmap cache live in a VectorDrawableState that getConstantState
 * hands out. Drawables made from the same state share both until mutate gives one its own copy.
 * The color filter is kept on the drawable rather than in the state, and is applied only when the
 * cached bitmap is drawn.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;

/* Draws a VectorRenderer tree through the cached bitmap of its VectorDrawableState,
 * or hands every call to a wrapped platform VectorDrawable */
public final class VectorDrawableCompat extends Drawable {
    static final PorterDuff.Mode DEFAULT_TINT_MODE = PorterDuff.Mode.SRC_IN;

    // Platform drawable that every call is handed to, when set
    VectorDrawable mDelegateDrawable;
    private VectorDrawableState state;
    private ColorFilter colorFilter;
    private boolean mutated;

    VectorDrawableCompat() {
        state = new VectorDrawableState();
    }

    VectorDrawableCompat(final VectorDrawableState state) {
        this.state = state;
    }

    /* Returns the color with its alpha channel scaled by alpha */
    static int applyAlpha(final int color, final float alpha) {
        // Example: color 0xFF00FF00 with alpha 0.5 gives 255 × 0.5 = 127.5, truncated to 127
        // (0x7F), so the result is 0x7F00FF00.
        return (color & 0x00FFFFFF) | ((int) (Color.alpha(color) * alpha) << 24);
    }

    @Override
    public final void draw(final Canvas canvas) {
        if (mDelegateDrawable != null) {
            mDelegateDrawable.draw(canvas);
            return;
        }
        // copyBounds returns a copy, so shifting it to the origin below leaves the drawable's own
        // bounds unchanged.
        final Rect bounds = copyBounds();
        // Empty or inverted bounds would need a zero-sized bitmap, so nothing is drawn.
        if (bounds.width() <= 0 || bounds.height() <= 0) {
            return;
        }
        final int saveCount = canvas.save();
        // The cache is drawn at 0,0, so the canvas is moved to the corner of the bounds instead;
        // restoreToCount undoes the move.
        canvas.translate(bounds.left, bounds.top);
        bounds.offsetTo(0, 0);
        state.ensureBitmap(bounds.width(), bounds.height());
        // The tree is redrawn into the bitmap only when the state has changed since the last
        // cache, and updateCacheStates then records the current values. VectorDrawableTest shows
        // that changing a path field directly is not noticed.
        if (!state.canReuseCache()) {
            state.drawCachedBitmap(bounds.width(), bounds.height());
            state.updateCacheStates();
        }
        state.drawCached(canvas, colorFilter, bounds);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public final int getAlpha() {
        if (mDelegateDrawable != null) {
            return mDelegateDrawable.getAlpha();
        }
        return state.renderer.getRootAlpha();
    }

    @Override
    public final void setAlpha(final int alpha) {
        if (mDelegateDrawable != null) {
            mDelegateDrawable.setAlpha(alpha);
        } else if (state.renderer.getRootAlpha() != alpha) {
            state.renderer.setRootAlpha(alpha);
            invalidateSelf();
        }
    }

    @Override
    public final void setColorFilter(final ColorFilter filter) {
        if (mDelegateDrawable != null) {
            mDelegateDrawable.setColorFilter(filter);
        } else {
            colorFilter = filter;
            invalidateSelf();
        }
    }

    @Override
    public final int getOpacity() {
        if (mDelegateDrawable != null) {
            return mDelegateDrawable.getOpacity();
        }
        // The tree may leave pixels transparent, so translucent is always reported.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public final int getIntrinsicWidth() {
        if (mDelegateDrawable != null) {
            return mDelegateDrawable.getIntrinsicWidth();
        }
        // The float base size is truncated, so 24.9 gives 24.
        return (int) state.renderer.baseWidth;
    }

    @Override
    public final int getIntrinsicHeight() {
        if (mDelegateDrawable != null) {
            return mDelegateDrawable.getIntrinsicHeight();
        }
        return (int) state.renderer.baseHeight;
    }

    @Override
    protected final void onBoundsChange(final Rect bounds) {
        // The tree reads its bounds at draw time, so only the delegate needs to be told.
        if (mDelegateDrawable != null) {
            mDelegateDrawable.setBounds(bounds);
        }
    }

    @Override
    public final ConstantState getConstantState() {
        if (mDelegateDrawable != null) {
            return new VectorDrawableDelegateState(mDelegateDrawable.getConstantState());
        }
        return state;
    }

    /* Gives this drawable its own deep copy of the shared state */
    @Override
    public final Drawable mutate() {
        if (mDelegateDrawable != null) {
            mDelegateDrawable.mutate();
        } else if (!mutated && super.mutate() == this) {
            state = new VectorDrawableState(state);
            mutated = true;
        }
        return this;
    }
}
