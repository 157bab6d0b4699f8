/*
 * Stand-in for FlycoDialog's NormalDialog: a plain Android dialog with a title, a line under it,
 * the content and one or two buttons (取消 and 确定, or 确定 alone). Each button calls the
 * OnBtnClickL given in its place to setOnBtnClickL, or else closes the dialog.
 */
package com.flyco.dialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.animation.BounceEnter.BounceEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.listener.OnBtnClickL;

public class NormalDialog extends Dialog {
    private String title = "";
    private String content = "";
    private int btnNum = 2;
    private int titleLineColor = Color.BLACK;
    private int titleTextColor = Color.BLACK;
    private float titleTextSize = 17f;
    private OnBtnClickL[] listeners = {};

    public NormalDialog(Context context) {
        super(context);
    }

    public NormalDialog title(String title) {
        this.title = title;
        return this;
    }

    public NormalDialog content(String content) {
        this.content = content;
        return this;
    }

    public NormalDialog btnNum(int btnNum) {
        this.btnNum = btnNum;
        return this;
    }

    public NormalDialog titleLineColor(int color) {
        titleLineColor = color;
        return this;
    }

    public NormalDialog titleTextColor(int color) {
        titleTextColor = color;
        return this;
    }

    public NormalDialog titleTextSize(float size) {
        titleTextSize = size;
        return this;
    }

    /**
     * The animation is ignored in this stub, unlike FlycoDialog, which plays it when the dialog
     * shows.
     */
    public NormalDialog showAnim(BounceEnter animation) {
        return this;
    }

    /**
     * This stub ignores it too, whereas FlycoDialog plays it as the dialog is dismissed.
     */
    public NormalDialog dismissAnim(SlideBottomExit animation) {
        return this;
    }

    public void setOnBtnClickL(OnBtnClickL... listeners) {
        this.listeners = listeners;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(32, 32, 32, 16);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(titleTextColor);
        titleView.setTextSize(titleTextSize);
        root.addView(titleView);
        View line = new View(context);
        line.setBackgroundColor(titleLineColor);
        root.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2));
        TextView contentView = new TextView(context);
        contentView.setText(content);
        contentView.setPadding(0, 24, 0, 24);
        root.addView(contentView);
        LinearLayout buttons = new LinearLayout(context);
        String[] texts = btnNum == 1 ? new String[]{"确定"} : new String[]{"取消", "确定"};
        for (int i = 0; i < texts.length; i++) {
            Button button = new Button(context);
            button.setText(texts[i]);
            OnBtnClickL listener = i < listeners.length ? listeners[i] : null;
            button.setOnClickListener(v -> {
                if (listener != null) listener.onBtnClick();
                else dismiss();
            });
            buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(buttons);
        setContentView(root);
    }
}
