/*
 * Shows a styled dialog around an age-rating image, sized at construction to a share of the
 * display, with an optional click listener on the image.
 */
package com.solsatra.android.hpk.ageappropriate;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsatra.android.ANMP.GloftDLCN.LayoutIds;
import com.solsatra.android.ANMP.GloftDLCN.StyleIds;
import com.solsatra.android.ANMP.GloftDLCN.ViewIds;

public class AgeAppropriageDialog extends Dialog {

    private ImageView logoImage;
    private TextView titleView = null;

    private TextView messageView = null;
    private LinearLayout buttonContainer = null;
    public int ageCode = -1;

    public AgeAppropriageDialog(Context context) {
        super(context, StyleIds.ageAppropriateDialogStyle);
        setupLayout(context);

    }


    /**
     * Does the same as the constructor; sizing has already happened, so the result can be shown
     * directly.
     */
    public static AgeAppropriageDialog createDialog(Context context) {
        AgeAppropriageDialog dialog = new AgeAppropriageDialog(context);
        return dialog;
    }

    /**
     * Runs from the constructor after the style is applied, and findViewById works only after
     * setContentView. The window becomes 80% of the display width and 65% of its height, e.g. a
     * 1920x1080 display gives 1536 by 702 pixels.
     */
    public void setupLayout(Context context){
        setContentView(LayoutIds.ageAppropriateDialog);
        buttonContainer = (LinearLayout) findViewById(ViewIds.ageAppropriateLayout);
        logoImage = (ImageView) findViewById(ViewIds.ageAppropriateImage);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = windowManager.getDefaultDisplay();

        int displayHeight = d.getHeight();
        int displayWidth = d.getWidth();


        int scaledWidth = (int) (displayWidth * 0.8);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = (int) (displayHeight*0.65);
        params.width = scaledWidth;

        getWindow().setAttributes(params);
    }

    /**
     * Returns the dialog itself so calls chain, e.g.
     * createDialog(context).setImageClickListener(listener).show().
     */
    public AgeAppropriageDialog setImageClickListener(View.OnClickListener listener){
        logoImage.setOnClickListener(listener);
        return this;
    }



}
