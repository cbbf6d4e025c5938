/*
 * Builds a small vector tree directly in a VectorDrawableState and checks pixels drawn through
 * VectorDrawableCompat with native graphics. The tests cover clipping, trimming and scaling, the
 * bitmap cache, cloning through the constant state, and forwarding to a wrapped platform
 * VectorDrawable. JUnit makes a new instance for each test, so state and fill start fresh every
 * time.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.support.v4.graphics.PathParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VectorDrawableTest {

    private final VectorDrawableState state = new VectorDrawableState();
    private final VectorFullPath fill = new VectorFullPath();

    /* A 10x10 viewport: a group moved 5 right whose clip keeps the red fill to the
     * top right quarter, then a trimmed green stroke along y=9 that the clip leaves alone */
    private Drawable tree() {
        // The viewport is 10 units wide and the bounds are 100 pixels, so one unit is 10 pixels in
        // each direction.
        state.renderer.viewportWidth = 10;
        state.renderer.viewportHeight = 10;
        final VectorFullPath stroke = new VectorFullPath();
        stroke.nodes = PathParser.createNodesFromPathData("M1,9 L9,9");
        stroke.strokeColor = Color.GREEN;
        stroke.strokeWidth = 1;
        // Trimming at half keeps x from 1 to 5, which is pixels 10 to 50, along a line covering y
        // 85 to 95 at width 1.
        stroke.trimPathEnd = 0.5f;
        final VectorGroup group = new VectorGroup();
        // The translation moves the clip square from x 0..5 to 5..10, which is pixels 50..100.
        // Before the move the fill spans -5..5, so it covers the whole viewport and the clip
        // decides what shows.
        group.localMatrix.setTranslate(5, 0);
        final VectorPath clip = new VectorPath();
        clip.nodes = PathParser.createNodesFromPathData("M0,0 L5,0 L5,5 L0,5 Z");
        fill.nodes = PathParser.createNodesFromPathData("M-5,0 L5,0 L5,10 L-5,10 Z");
        fill.fillColor = Color.RED;
        group.children.add(clip);
        group.children.add(fill);
        state.renderer.root.children.add(group);
        state.renderer.root.children.add(stroke);
        final Drawable drawable = state.newDrawable();
        drawable.setBounds(0, 0, 100, 100);
        return drawable;
    }

    private static Bitmap draw(final Drawable drawable) {
        final Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void drawsFillClipAndStrokeScaledToBounds() {
        final Bitmap bitmap = draw(tree());
        // Pixel (75,25) is viewport (7.5, 2.5), inside the moved clip; (25,25) lies left of the
        // clip and (75,75) lies below it.
        assertEquals(Color.RED, bitmap.getPixel(75, 25));
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(25, 25));
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(75, 75));
        // Pixel (30,90) is viewport (3, 9), on the kept half of the stroke; (70,90) is at x 7, in
        // the trimmed part.
        assertEquals(Color.GREEN, bitmap.getPixel(30, 90));
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(70, 90));
    }

    @Test
    public void rendererDrawsWithTheGivenFilter() {
        tree();
        final Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        state.renderer.draw(new Canvas(bitmap), 100, 100,
                new PorterDuffColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN));
        assertEquals(Color.BLACK, bitmap.getPixel(75, 25));
    }

    @Test
    public void redrawsOnlyWhenStateChanges() {
        final Drawable drawable = tree();
        draw(drawable);
        // A field changed directly does not count as a state change, so the cached red bitmap is
        // drawn again.
        fill.fillColor = Color.BLUE;
        assertEquals(Color.RED, draw(drawable).getPixel(75, 25));
        // A new root alpha forces a redraw, which now picks up blue: alpha 0x80 over 0x0000FF
        // gives 0x800000FF.
        drawable.setAlpha(0x80);
        assertEquals(0x800000FF, draw(drawable).getPixel(75, 25));
        drawable.setColorFilter(new PorterDuffColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN));
        // The filter is applied when the cached bitmap is drawn, so black replaces blue and the
        // 0x80 alpha remains.
        assertEquals(0x80000000, draw(drawable).getPixel(75, 25));
    }

    @Test
    public void cloneThroughConstantStateSharesNoTree() {
        final Drawable drawable = tree();
        // newDrawable shares the state, and mutate gives the clone a deep copy, so the later color
        // change reaches only the original.
        final Drawable clone = drawable.getConstantState().newDrawable().mutate();
        // The clone's bounds are set so that both drawables draw at 100 by 100.
        clone.setBounds(drawable.getBounds());
        fill.fillColor = Color.BLUE;
        // The original has not been drawn yet, so its first draw uses the new blue.
        assertEquals(Color.BLUE, draw(drawable).getPixel(75, 25));
        assertEquals(Color.RED, draw(clone).getPixel(75, 25));
        assertEquals(Color.GREEN, draw(clone).getPixel(30, 90));
    }

    @Test
    public void wrappedPlatformDrawableGetsTheCalls() {
        final VectorDrawableCompat drawable = (VectorDrawableCompat)
                new VectorDrawableDelegateState(new VectorDrawable().getConstantState()).newDrawable();
        final ColorFilter filter = new PorterDuffColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
        drawable.setAlpha(77);
        drawable.setColorFilter(filter);
        // setBounds reaches the delegate through onBoundsChange.
        drawable.setBounds(1, 2, 3, 4);
        assertEquals(77, drawable.mDelegateDrawable.getAlpha());
        assertSame(filter, drawable.mDelegateDrawable.getColorFilter());
        assertEquals(new Rect(1, 2, 3, 4), drawable.mDelegateDrawable.getBounds());
        assertTrue(drawable.getConstantState() instanceof VectorDrawableDelegateState);
    }
}
