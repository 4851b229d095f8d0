/*
 * Runs at launch as a consent gate in front of the game. onCreate reads the stored agreement flag
 * and policy version from the policy_ref preferences, and goes straight to the main activity when
 * the user agreed at version 10 or later. Otherwise it starts loading policy data through
 * DataManager and shows a notice dialog. The main policy dialog appears only once both the load
 * has succeeded and the notice is accepted, whichever comes last. The agreement callback stores
 * the outcome, then starts the game or kills the process.
 */
package com.solsatra.android.hpk.china.policy;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import message.ActionCallback;

import com.solsatra.android.ANMP.GloftDLCN.LayoutIds;
import com.solsatra.android.ANMP.GloftDLCN.StringIds;
import com.solsatra.android.ANMP.GloftDLCN.StyleIds;
import com.solsatra.android.ANMP.GloftDLCN.ViewIds;

import com.solsatra.android.hpk.HpkProxy;
import com.solsatra.android.hpk.china.policy.LoadingAnimation.AnimationLoadingView;

/**
 * The start activity of the game, which is also the entrance for the display of the policy.
 */

public class PrivacyActivity extends AppCompatActivity
{
    /**
     * Static, so a credential from an earlier launch in the same process is kept when the intent
     * carries none, and it is forwarded to the main activity.
     */
    private static String m_SharedCredential = "";
    private static AnimationLoadingView m_LoadingAnim;
    private static AlertDialog m_NoticeDialog;
    /**
     * Created in onCreate only on the consent path, and the notice dialog reads its button and
     * image sizes from it.
     */
    public static Size m_Size;

    /* The currently running activity */
    private static PrivacyActivity m_Activity;

    private static void checkThenDisplayMainPolicyDialog()
    {
        // Called both from the loading listener and from the notice agree button. Only the later
        // of the two finds both flags true and opens the dialog.
        if (DataManager.getInstance().IsLoadingSuccess() && DataManager.getInstance().IsAgreeNotice())
        {
            MainPolicyDialog dialog = new MainPolicyDialog();
            // Not cancelable, so back or outside taps cannot close it without a choice.
            dialog.setCancelable(false);
            dialog.show(m_Activity.getSupportFragmentManager(), null);
        }
    }

    private static void displayNoticeDialog()
    {
        final View noticeContent = m_Activity.getLayoutInflater().inflate(LayoutIds.notice_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(m_Activity, StyleIds.notice_dialog_theme);
        builder.setView(noticeContent);
        builder.setCancelable(false);
        m_NoticeDialog = builder.create();
        m_NoticeDialog.show();
        TextView tv_notice = noticeContent.findViewById(ViewIds.notice_text);
        tv_notice.setClickable(true);
        // Parsed as HTML and paired with LinkMovementMethod so links inside the notice text
        // respond to taps.
        tv_notice.setText(Html.fromHtml(m_Activity.getString(StringIds.notice_content), Html.FROM_HTML_MODE_LEGACY));
        tv_notice.setMovementMethod(LinkMovementMethod.getInstance());
        tv_notice.setTypeface(Typeface.SERIF);
        StrokeButton btn = noticeContent.findViewById(ViewIds.disagreeButton);
        // Disagreeing ends the process at once, and nothing is written to preferences.
        btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                killApplication();

            }
        });
        // Layout params are changed in place and requestLayout applies them. Width, height and
        // text size are raw pixel values from m_Size.
        ViewGroup.LayoutParams para = btn.getLayoutParams();
        para.width = m_Size.getButtonWidth();
        para.height = m_Size.getButtonHeight();
        // Loaded from assets once per dialog and shared by both buttons.
        Typeface typeface = Typeface.createFromAsset(m_Activity.getAssets(), "font/Groboldov7.1Pro.ttf");
        btn.setTypeface(typeface);
        btn.setStroke(Color.rgb(51, 51, 51), 6f);
        btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_Size.getButtonTextSize());
        btn.requestLayout();
        btn = noticeContent.findViewById(ViewIds.agreeButton);
        btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Shows the loading animation, records agreement with the notice, then checks
                // whether loading has also succeeded. If it has not, the loading listener opens
                // the main dialog later.
                m_LoadingAnim.setVisibility(View.VISIBLE);
                m_NoticeDialog.dismiss();
                DataManager.getInstance().setAgreeNotice(true);
                checkThenDisplayMainPolicyDialog();
            }
        });
        para = btn.getLayoutParams();
        para.width = m_Size.getButtonWidth();
        para.height = m_Size.getButtonHeight();
        btn.setTypeface(typeface);
        btn.setStroke(Color.rgb(51, 51, 51), 6f);
        btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_Size.getButtonTextSize());
        btn.requestLayout();
        ImageView icon = noticeContent.findViewById(ViewIds.notice_image);
        para = icon.getLayoutParams();
        para.width = m_Size.getNoticeDialogWidth();
        icon.requestLayout();
    }

    private static void killApplication()
    {
        // Ends the app by killing its own process rather than finishing activities.
        Process.killProcess(Process.myPid());
    }

    public static void showDialog()
    {

        SharedPreferences settings = m_Activity.getSharedPreferences("policy_ref", MODE_PRIVATE);
        boolean userAgree = settings.getBoolean("agree_result", false);
        // Uses the same test as onCreate: shown when the user never agreed or the stored version
        // is below 10, the value the agreement callback writes.
        if (!userAgree || DataManager.getInstance().getCurrentVersion() < 10)
        {
            displayNoticeDialog();
        }
    }

    public static void showErrorDialog(String message)
    {
        // No dialog is shown while the activity is finishing.
        if(m_Activity.isFinishing())
        {
            return;
        }

        String title = m_Activity.getResources().getString(StringIds.error_title);

        // When the message dialog invokes this callback, the process is killed.
        ActionCallback callback = new ActionCallback()
        {
            @Override
            public void doAction()
            {
                killApplication();
            }
        };
        HpkProxy.getInstance().showMessageDialog(m_Activity, title, message, callback);
    }

    private void startMainActivity()
    {
        try
        {
            // The class name comes from DataManager at runtime, and an unknown name leads to the
            // error dialog below instead of a crash.
            Class<?> mainActivityCls = Class.forName(DataManager.getInstance().getMainActivityClassName());
            Intent intent = new Intent(this, mainActivityCls);
            intent.putExtra("credential", m_SharedCredential);
            startActivity(intent);
            // finish removes this activity, so going back from the game does not return to the
            // consent screen.
            finish();
        }
        catch (ClassNotFoundException e)
        {
            Log.e("PrivacyPolicy", "Start MainActivity failed ex=" + e);
            showErrorDialog(m_Activity.getResources().getString(StringIds.start_failed_message));
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        //remove the title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Fullscreen window
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Intent intent = getIntent();
        String credential = intent.getStringExtra("credential");
        if (credential != null)
        {
            m_SharedCredential = credential;
        }

        setContentView(LayoutIds.activity_privacy);

        int sdk = Build.VERSION.SDK_INT;
        // From API 28 the window may extend into short-edge cutouts. From API 30 the always mode
        // replaces that, allowing cutouts on every edge.
        if (sdk >= Build.VERSION_CODES.P)
        {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            if (sdk >= Build.VERSION_CODES.R)
            {
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS;
            }
            getWindow().setAttributes(lp);

            View decorview = getWindow().getDecorView();
            decorview.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        }

        // Must be set here, before startMainActivity or any dialog helper can run, since they read
        // it.
        m_Activity = this;
        SharedPreferences settings = this.getSharedPreferences("policy_ref", MODE_PRIVATE);
        boolean userAgree = settings.getBoolean("agree_result", false);
        int version = settings.getInt("policy_version", 0);

        DataManager.getInstance().loadLocalData(this);

        // Applied after loadLocalData, so the version check below sees the stored preference
        // value.
        DataManager.getInstance().setCurrentVersion(version);

        // For one shop name, an activity result with request code 1007 is dispatched to the proxy.
        // That shop also skips the notice dialog at the end of onCreate.
        if (DataManager.getInstance().getShopName().equals("huawei"))
        {
            HpkProxy.getInstance().dispatchActivityResult(this, null, 1007, null);
        }

        // Version 10 is what the agreement callback writes, so a stored agreement at that version
        // skips every dialog.
        if (userAgree && DataManager.getInstance().getCurrentVersion() >= 10)
        {
            startMainActivity();
            return;
        }

        //Start loading the policy object
        m_LoadingAnim = findViewById(ViewIds.loading_animation);
        // Stays hidden until the user accepts the notice.
        m_LoadingAnim.setVisibility(View.INVISIBLE);
        m_Size = new Size(this);

        // On success this goes through the same check as the notice agree button. On failure the
        // error dialog is posted to the UI thread.
        DataManager.getInstance().setLoadingListener(new LoadingListener()
        {
            @Override
            public void loadingResult(boolean result)
            {
                if (result)
                {
                    checkThenDisplayMainPolicyDialog();
                }
                else
                {
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            showErrorDialog(m_Activity.getResources().getString(StringIds.loading_failed_message));
                        }
                    });
                }
            }
        });
        DataManager.getInstance().loadShopPolicyFromGamePortal(this);
        // Sets the stored version again after the portal load call, so later checks read the
        // preference value.
        DataManager.getInstance().setCurrentVersion(settings.getInt("policy_version", 0));
        DataManager.getInstance().setAgreementResult(new AgreementResult()
        {
            @Override
            public void onResult(boolean result)
            {
                // For one shop name, agree_result is always saved as false, so the notice
                // reappears on each launch even after agreeing. Elsewhere the real choice is
                // saved. In both cases the version becomes 10, in preferences and in DataManager.
                SharedPreferences.Editor editor = settings.edit();
                if (DataManager.getInstance().getShopName().equals("oppo"))
                {
                    editor.putBoolean("agree_result", false);
                }
                else
                {
                    editor.putBoolean("agree_result", result);
                }
                editor.putInt("policy_version", 10);
                editor.apply();
                DataManager.getInstance().setCurrentVersion(10);

                if (result)
                {
                    // Start the game once the user agreed on the main policy.
                    startMainActivity();
                }
                else
                {
                    // Exit if the user disagreed.
                    killApplication();
                }
            }
        });
        // Display the notice button dialog in the beginning of the game
        if (!DataManager.getInstance().getShopName().equals("huawei"))
        {
            showDialog();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Drops the static dialog and animation references along with this activity.
        m_LoadingAnim = null;
        m_NoticeDialog = null;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Reapplied on every resume, keeping status and navigation bars hidden in sticky immersive
        // mode.
        View decorview = getWindow().getDecorView();
        decorview.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }
}
