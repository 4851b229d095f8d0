/*
 * Builds a one-button dialog: the constructor inflates the messageDialog layout, hides the
 * negative button and keeps the title, message and positive button views for the setters. Nothing
 * here dismisses the dialog, so the click listener has to call dismiss.
 */
package message;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solsatra.android.ANMP.GloftDLCN.LayoutIds;
import com.solsatra.android.ANMP.GloftDLCN.ViewIds;

/**
 * A dialog with a title, a message and one button, which cannot be dismissed otherwise.
 */
public class MessageDialog extends Dialog {
    private final TextView titleView;
    private final TextView messageView;
    private final Button button;

    public MessageDialog(Activity activity) {
        super(activity);
        // setContentView must run before the findViewById calls below, or they return null.
        setContentView(LayoutIds.messageDialog);
        setCancelable(false);
        titleView = (TextView) findViewById(ViewIds.titleText);
        messageView = (TextView) findViewById(ViewIds.messageText);
        button = (Button) findViewById(ViewIds.positiveButton);
        findViewById(ViewIds.negativeButton).setVisibility(View.GONE);
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void setMessageText(String message) {
        messageView.setText(message);
    }

    /**
     * Replaces any earlier listener on the positive button.
     */
    public void setButtonClickListener(View.OnClickListener listener) {
        button.setOnClickListener(listener);
    }
}
