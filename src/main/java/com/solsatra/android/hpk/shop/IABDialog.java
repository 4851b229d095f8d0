/*
 * Full-screen, non-cancelable dialog built from a shared layout with a title, a message, three
 * buttons and a progress bar. The type picks the visible controls: single and progress make the
 * middle button dismiss, and progress also shows the bar. Double shows the first and third
 * buttons, with the first dismissing. onKeyDown adapts the dialog to D-pad and gamepad input by
 * moving focus and clicking the focused visible button.
 */
package com.solsatra.android.hpk.shop;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

public class IABDialog extends Dialog
{
	public static int TYPE_SINGLE = 0;
	public static int TYPE_DOUBLE = 1;
	public static int TYPE_PROGRESS = 2;
	
	private Button buttons[] = new Button[3];
	private ProgressBar progressBar = null;

	private TextView messageView = null;
	private TextView titleView = null;

	public int type = -1;

	public IABDialog(Context context, int type, int resId)
	{
		super(context, StyleResIds.dialogStyleRes);
		
		// A message id of -1 leaves the layout's message text, because setup only sets text for
		// ids above 0.
		setup(context, type, resId, -1);
	}

	public static IABDialog createDialog(Context context, int titleResId)
	{
		return new IABDialog(context, TYPE_SINGLE, titleResId);
	}

	public static IABDialog createDialog(Context context, int type, int resId)
	{
		return new IABDialog(context, type, resId);
	}

	public void setup(Context context, int type, int titleResId, int messageResId)
	{
		this.type = type;

		setContentView(DialogResIds.dialogLayoutRes);
		
		titleView = (TextView)findViewById(NotificationResIds.titleRes);
		messageView = (TextView)findViewById(NotificationResIds.messageRes);
		if(titleResId > 0)
			titleView.setText(titleResId);
		
		if(messageResId > 0)
			messageView.setText(messageResId);
		
		buttons[0] = (Button)findViewById(NotificationResIds.firstButtonRes);
		buttons[1] = (Button)findViewById(NotificationResIds.secondButtonRes);
		buttons[2] = (Button)findViewById(NotificationResIds.thirdButtonRes);
		progressBar = (ProgressBar)findViewById(NotificationResIds.progressBarRes);
		
		setCancelable(false);
		
		if(type == TYPE_SINGLE)
		{
			buttons[1].setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v)
					{dismiss();}});
		}
		else if(type == TYPE_DOUBLE)
		{
			// In the double type, only the first button gets a click listener here.
			buttons[0].setVisibility(View.VISIBLE);
			buttons[0].setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v)
					{dismiss();}});
			buttons[1].setVisibility(View.INVISIBLE);
			buttons[2].setVisibility(View.VISIBLE);
		}
		else if(type == TYPE_PROGRESS)
		{
			buttons[1].setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v)
					{dismiss();}});
			progressBar.setVisibility(View.VISIBLE);
		}

		// The window is stretched to fill the screen in both directions.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.height =WindowManager.LayoutParams.MATCH_PARENT;
		lp.width  =WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(lp);
	}
	
	@Override
	public boolean onKeyDown(int key_code, KeyEvent event) {

		if(key_code == KeyEvent.KEYCODE_DPAD_RIGHT || key_code == KeyEvent.KEYCODE_DPAD_LEFT)
		{
			// Each visible button requests focus in turn, so the last visible one keeps it. In the
			// double type that is the third button.
			for(View button : buttons){
				if(button.getVisibility() == View.VISIBLE)
				{
					button.setFocusableInTouchMode(true);
					button.requestFocus();
				}
			}
		}
		else if(key_code == KeyEvent.KEYCODE_BUTTON_A)
		{	
			for(View button : buttons){
				if(button.getVisibility() != View.VISIBLE)
					continue;

				// Clicks the first focused visible button and consumes the key. With none focused,
				// the key falls through to super.
				if(button.isFocused())
				{
					button.performClick();
					return true;
				}
			}
		}
		else if(key_code == KeyEvent.KEYCODE_DPAD_UP || key_code == KeyEvent.KEYCODE_DPAD_DOWN)
			return true;
		
		return super.onKeyDown(key_code, event);
	}
}
