/*
 * Shows a modal popup from the popup_confirm layout, filling in the title and message given to the
 * constructor and wiring two button listeners. onCreate reads the listener fields only once, while
 * it builds the view. So setButtonListeners must be called before the dialog is first shown; later
 * calls never reach the buttons.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.natcom.ncpaymentonline.R;

/**
 * Custom confirm dialog.
 */
public final class ConfirmDialog extends Dialog {

    private boolean titleVisible = true;
    private View.OnClickListener negativeListener;
    private TextView messageView;
    private String message;
    private View.OnClickListener positiveListener;
    private TextView titleView;
    private String title;

    /**
     * Construct a new confirm dialog with given title and message string.
     *
     * @param context Calling context.
     * @param title   Title for dialog popup menu.
     * @param message Message string for dialog.
     */
    public ConfirmDialog(final Context context, final String title, final String message) {
        super(context);
        this.title = title;
        this.message = message;
    }

    /**
     * Set the click listeners for the confirm dialog buttons.
     *
     * @param listener1 Click listener for the second button.
     * @param listener2 Click listener for the first button.
     */
    public final void setButtonListeners(final View.OnClickListener listener1, final View.OnClickListener listener2) {
        // The first argument ends up on button2 and the second on button1 in onCreate, so argument
        // order is the reverse of button numbering.
        positiveListener = listener1;
        negativeListener = listener2;
    }

    @Override
    protected final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Remove title and set a transparent background
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The feature request above has to come before setContentView, which the platform
        // requires.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // Use custom view and set cancelability
        setCancelable(false);
        // Because the dialog cannot be cancelled, back presses and outside taps do not close it;
        // dismissal is left to the button listeners or the caller.
        setContentView(R.layout.popup_confirm);

        titleView = findViewById(R.id.popup_confirm_title);
        messageView = findViewById(R.id.popup_confirm_text);

        // Set user defined title and message
        if (titleVisible) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
        messageView.setText(message);

        // Set buttons listeners
        findViewById(R.id.popup_confirm_button2).setOnClickListener(positiveListener);
        // A null listener leaves that button with no click handler.
        findViewById(R.id.popup_confirm_button1).setOnClickListener(negativeListener);
    }
}
