/*
 * Dialog fragment that lists each loaded policy as a button in a left-hand menu and shows the
 * matching page in a ViewPager2 with swiping turned off, so menu taps are the only way to change
 * page. Button, page and menu sizes come from PrivacyActivity.m_Size. Agree and disagree report
 * through the AgreementResult held by DataManager, and agree stays disabled until the checkbox is
 * ticked. Menu index i, policyItems entry i and pager page i all refer to the same policy, so the
 * list must be loaded before the view is created.
 */
package com.solsatra.android.hpk.china.policy;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager2.widget.ViewPager2;

import com.solsatra.android.ANMP.GloftDLCN.ColorIds;
import com.solsatra.android.ANMP.GloftDLCN.DrawableIds;
import com.solsatra.android.ANMP.GloftDLCN.LayoutIds;
import com.solsatra.android.ANMP.GloftDLCN.StringIds;
import com.solsatra.android.ANMP.GloftDLCN.StyleIds;
import com.solsatra.android.ANMP.GloftDLCN.ViewIds;

import java.util.ArrayList;

public class MainPolicyDialog extends DialogFragment {
    /**
     * Filled in onCreateView in the same order as policyItems, so a button's position is its page
     * index.
     */
    private final ArrayList<Button> menuItems = new ArrayList<>(); // 存储菜单项的列表
    private ViewPager2 viewPager;

    public MainPolicyDialog() {}

    /**
     * Moves the pager to index and restyles every button as selected or normal. A tap calls this,
     * and the page change then calls it again through onPageSelected with the same index, which
     * only re-applies the styles. Vertical padding is set on every pass because
     * setBackgroundResource can replace a view's padding with the drawable's own.
     */
    private void updateMenu(int index) {

        int i = 0;
        for (Button btn : menuItems) {

            // An index with no matching button leaves the pager where it is and every button
            // normal.
            if (index == i) {
                viewPager.setCurrentItem(index);

                btn.setTypeface(Typeface.DEFAULT_BOLD);  // 加粗
                btn.setTextColor(getResources().getColor(ColorIds.menuTextSelected));
                btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, PrivacyActivity.m_Size.getMenuItemTextSizeBold());  // 设置文本大小
                btn.setBackgroundResource(DrawableIds.selectedBackground); // 设置背景
            } else {
                btn.setTypeface(Typeface.DEFAULT);  // 恢复普通字体
                btn.setTextColor(getResources().getColor(ColorIds.menuTextNormal));
                btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, PrivacyActivity.m_Size.getMenuItemTextSizeNormal());  // 恢复文本大小
                btn.setBackgroundResource(DrawableIds.menuItemBackground); // 恢复背景
            }

            // 设置内边距
            btn.setPadding(
                    btn.getPaddingLeft(),
                    getResources().getDimensionPixelSize(StringIds.menuPadding),
                    btn.getPaddingRight(),
                    getResources().getDimensionPixelSize(StringIds.menuPadding)
            );

            i++;
        }
    }

    /**
     * The style is set here because setStyle takes effect only if it is called before the dialog
     * is created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置对话框样式
        setStyle(STYLE_NORMAL, StyleIds.policyDialogStyle);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.mainPolicyDialog, container, true);
        Log.d("PrivacyPolicy", "DatpolicyItems.size=" + DataManager.getInstance().getPolicyItems().size());

        ScrollView leftMenuScrollView = (ScrollView) view.findViewById(ViewIds.menuScrollView);
        {
            LinearLayout leftMenu = (LinearLayout) view.findViewById(ViewIds.menuLayout);
            leftMenu.removeAllViews();

            // 添加 Button 到 ScrollView
            for (int i = 0; i < DataManager.getInstance().getPolicyItems().size(); i++) {
                Button btn = new Button(getContext());
                btn.setText(DataManager.getInstance().getPolicyItems().get(i).type);
                btn.setBackgroundResource(DrawableIds.menuItemBackground);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        PrivacyActivity.m_Size.getMenuItemWidth(), PrivacyActivity.m_Size.getMenuItemHeight() // 设置宽高
                );
                // With a padding dimension p, the margins are left p, top 1.2p, right 1.2p and
                // bottom 0.2p; p = 20 px gives 20, 24, 24 and 4.
                int topMargin = (int) (getResources().getDimensionPixelSize(StringIds.menuPadding) * 1.2);
                int bottomMargin = (int) (getResources().getDimensionPixelSize(StringIds.menuPadding) * 0.2);
                layoutParams.setMargins((int) (getResources().getDimensionPixelSize(StringIds.menuPadding) * 1), topMargin, (int) (getResources().getDimensionPixelSize(StringIds.menuPadding) * 1.2), bottomMargin);
                leftMenu.addView(btn, layoutParams);
                // Copied into a local that the listener captures, so each button keeps its own
                // index.
                int index = i;
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateMenu(index);

                    }
                });
                menuItems.add(btn);

            }
        }

        // The menu column is given the page's height, so its scroll area matches the pager.
        ViewGroup.LayoutParams menuParams = leftMenuScrollView.getLayoutParams();
        menuParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        menuParams.height = PrivacyActivity.m_Size.getWebPageHeight();
        leftMenuScrollView.requestLayout();
        viewPager = view.findViewById(ViewIds.policyViewPager);
        ViewGroup.LayoutParams pagerParams = viewPager.getLayoutParams();
        pagerParams.width = PrivacyActivity.m_Size.getWebPageWidth();
        pagerParams.height = PrivacyActivity.m_Size.getWebPageHeight();
        viewPager.requestLayout();
        // A missing font asset makes createFromAsset throw, so view creation fails.
        Typeface typeface = Typeface.createFromAsset(requireContext().getAssets(), "font/Groboldov7.1Pro.ttf");

        StrokeButton btnDisAgree = (StrokeButton) view.findViewById(ViewIds.disagreeButton);

        ViewGroup.LayoutParams disagreeParams = btnDisAgree.getLayoutParams();
        disagreeParams.width = PrivacyActivity.m_Size.getButtonWidth();
        disagreeParams.height = PrivacyActivity.m_Size.getButtonHeight();
        btnDisAgree.setTypeface(typeface);
        btnDisAgree.setStroke(getResources().getColor(ColorIds.buttonStroke), getResources().getDimensionPixelSize(StringIds.buttonStrokeWidth));
        btnDisAgree.setTextSize(TypedValue.COMPLEX_UNIT_PX, PrivacyActivity.m_Size.getButtonTextSize());  // 设置文本大小
        btnDisAgree.requestLayout();
        btnDisAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The AgreementResult is read at tap time, so it must be set in DataManager before
                // the user can tap either button.
                DataManager.getInstance().getAgreementResult().onResult(false);
            }
        });

        StrokeButton btnAgree = (StrokeButton) view.findViewById(ViewIds.agreeButton);

        ViewGroup.LayoutParams agreeParams = btnAgree.getLayoutParams();
        agreeParams.width = PrivacyActivity.m_Size.getButtonWidth();
        agreeParams.height = PrivacyActivity.m_Size.getButtonHeight();

        btnAgree.setTypeface(typeface);

        btnAgree.setStroke(getResources().getColor(ColorIds.buttonStroke), getResources().getDimensionPixelSize(StringIds.buttonStrokeWidth));
        btnAgree.setTextSize(TypedValue.COMPLEX_UNIT_PX, PrivacyActivity.m_Size.getButtonTextSize());  // 设置文本大小
        // Starts disabled, and only the checkbox listener enables it. The disabled background is
        // applied only on unticking, so until then the layout's own background shows.
        btnAgree.setEnabled(false);
        btnAgree.requestLayout();
        btnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DataManager.getInstance().getAgreementResult().onResult(true);
            }
        });


        AppCompatCheckBox checkbox = (AppCompatCheckBox) view.findViewById(ViewIds.agreeCheckBox);
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton b, boolean isChecked) {
                if (isChecked) {
                    btnAgree.setEnabled(true);
                    btnAgree.setBackgroundResource(DrawableIds.selectedBackground);
                } else {
                    btnAgree.setEnabled(false);
                    btnAgree.setBackgroundResource(DrawableIds.buttonDisabled);
                }
            }
        });


        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The window size is set here, once the dialog window exists; getDialog is null when the
        // fragment is not shown as a dialog. Width is 95% of the screen, e.g. 1080 px gives 1026
        // px, and height wraps the content.
        if (getDialog() != null && getDialog().getWindow() != null) {

            Window window = getDialog().getWindow();
            // 获取屏幕的宽高
            DisplayMetrics metrics = new DisplayMetrics();
            window.getWindowManager().getDefaultDisplay().getMetrics(metrics);

            // 设置 Dialog 的宽度为 95% 屏幕宽度
            int width = (int) (metrics.widthPixels * 0.95);
            int height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setLayout(width, height);
            window.setGravity(Gravity.CENTER);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has assigned viewPager. The adapter reads its page count from
        // the same policy list, so it matches the menu built there.
        viewPager.setUserInputEnabled(false);
        viewPager.setAdapter(new PolicyPageAdapter(this));
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {

            @Override
            public void onPageSelected(int position) {
                updateMenu(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
