/*
 * Builds a modal account-deletion dialog from a layout resource and sizes it to a fraction of the
 * screen. It holds two text fields, a send button, a close button and a message line. The
 * constructor inflates and sizes the layout at once, so the view fields are set before any other
 * method runs. Callers attach listeners through the chaining setters, read the two fields, and
 * report the outcome through the three status methods.
 */
package com.solsatra.android.hpk.deletionaccount;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solsatra.android.ANMP.GloftDLCN.DrawableIds;
import com.solsatra.android.ANMP.GloftDLCN.LayoutIds;
import com.solsatra.android.ANMP.GloftDLCN.StringIds;
import com.solsatra.android.ANMP.GloftDLCN.StyleIds;
import com.solsatra.android.ANMP.GloftDLCN.ViewIds;

public class DeletionAccountDialog extends Dialog {
    private Button closeButton;
    private Button sendButton;
    private TextView titleView = null;
    private EditText inputField;
    private EditText confirmField;
    private TextView hintView = null;
    private TextView messageView = null;

    public DeletionAccountDialog(Context context) {
        super(context, StyleIds.deletionAccountDialog);
        initLayout(context);
    }
    public static DeletionAccountDialog createDialog(Context context) {
        return new DeletionAccountDialog(context);
    }

    /**
     * The findViewById lookups depend on the layout set on the line just above, so that call must
     * come first.
     */
    public void initLayout(Context context) {
        setContentView(LayoutIds.deletionAccountDialog);

        closeButton = (Button) findViewById(ViewIds.closeButton);
        sendButton = (Button) findViewById(ViewIds.sendButton);
        inputField = (EditText) findViewById(ViewIds.inputField);
        confirmField = (EditText) findViewById(ViewIds.confirmField);
        messageView = (TextView) findViewById(ViewIds.messageView);

        WindowManager m = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE));
        Display d= m.getDefaultDisplay();
        int height = d.getHeight();
        // For a 1080 x 1920 display the window becomes 885 wide (1080 * 0.82 = 885.6, truncated by
        // the int cast) and 1651 tall (1920 * 0.86 = 1651.2).
        int width = (int)(d.getWidth() * 0.82); // set the width

        WindowManager.LayoutParams p = getWindow().getAttributes();  //for setting width height
        p.height = (int)(height * 0.86);
        p.width = width;
        getWindow().setAttributes(p); //set width height
    }

    public String getInputText(){
        return inputField.getText().toString();
    }

    public String getConfirmText(){
        return confirmField.getText().toString();
    }

    /**
     * Swaps the background to the disabled drawable and clears the button's activated state.
     */
    public void disableSendButton(){
        sendButton.setBackgroundResource(DrawableIds.sendButtonDisabled);
        sendButton.setActivated(false);
    }

    public DeletionAccountDialog setCloseListener(View.OnClickListener listener) {
        Log.d("hpk", "jdoe-test ShowCancelAccountPopup DeletionAccountDialog setCloseButton");
        closeButton.setOnClickListener(listener);
        return this;
    }

    /**
     * The three status methods share messageView, so each call overwrites the previous text and
     * color: red for failure or invalid input, green for success.
     */
    public void showFailure(){
        messageView.setText(StringIds.deletionFailed);
        messageView.setTextColor(Color.RED);
    }

    public void showInvalid(){
        messageView.setText(StringIds.deletionInvalid);
        messageView.setTextColor(Color.RED);
    }

    public void showSuccess(){
        messageView.setText(StringIds.deletionSucceeded);
        messageView.setTextColor(Color.GREEN);
    }

    /**
     * Attaches the listener first and then applies the disabled look when isEnabled is false. It
     * returns this, so calls can chain after createDialog.
     */
    public DeletionAccountDialog setSendListener(boolean isEnabled, View.OnClickListener listener) {
        Log.d("hpk", "jdoe-test ShowCancelAccountPopup DeletionAccountDialog setSendButton");
        sendButton.setOnClickListener(listener);
        if(!isEnabled) {
            disableSendButton();
        }
        return this;
    }
}
