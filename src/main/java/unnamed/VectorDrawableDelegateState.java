/*
 * Wraps the constant state of a platform VectorDrawable. Every drawable created from it is a
 * VectorDrawableCompat whose mDelegateDrawable is a fresh platform drawable built by the wrapped
 * state. Theme support and changing configurations are answered by the wrapped state unchanged.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;

final class VectorDrawableDelegateState extends Drawable.ConstantState {
    private final Drawable.ConstantState wrappedState;

    public VectorDrawableDelegateState(final Drawable.ConstantState state) {
        super();
        wrappedState = state;
    }

    @Override
    public final boolean canApplyTheme() {
        return wrappedState.canApplyTheme();
    }

    @Override
    public final int getChangingConfigurations() {
        return wrappedState.getChangingConfigurations();
    }

    @Override
    public final Drawable newDrawable() {
        final VectorDrawableCompat drawable = new VectorDrawableCompat();
        // The cast requires the wrapped state to produce a VectorDrawable; any other type throws
        // ClassCastException. The resource and theme overloads below follow the same pattern.
        drawable.mDelegateDrawable = (VectorDrawable) wrappedState.newDrawable();
        return drawable;
    }

    @Override
    public final Drawable newDrawable(final Resources res) {
        final VectorDrawableCompat drawable = new VectorDrawableCompat();
        drawable.mDelegateDrawable = (VectorDrawable) wrappedState.newDrawable(res);
        return drawable;
    }

    @Override
    public final Drawable newDrawable(final Resources res, final Resources.Theme theme) {
        final VectorDrawableCompat drawable = new VectorDrawableCompat();
        drawable.mDelegateDrawable = (VectorDrawable) wrappedState.newDrawable(res, theme);
        return drawable;
    }
}
