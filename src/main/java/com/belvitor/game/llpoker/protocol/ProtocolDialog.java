/*
 * A consent dialog that builds its own views in code: a bold centred title, the caller's content
 * view stretched over the height between title and buttons, and a row of two equal-width buttons,
 * refuse then agree. onCreate builds that layout, then sizes the window from the display. Each
 * button dismisses the dialog and then reports through the optional callback. The back key takes a
 * separate path and tells only the close listener, so a caller that must react to every way out
 * sets both.
 */
package com.belvitor.game.llpoker.protocol;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvitor.game.llpoker.R;

/**
 * Description:协议对话框
 * The views are built in code: the title, the content view it is given, then disagree and agree.
 * The size comes from the screen, not from GameR, because ProtocolActivity opens it before the
 * game has loaded its resources.
 */
public class ProtocolDialog extends Dialog {

    /**
     * 同意 / 不同意 的回调
     */
    public interface ProtocalDialogCallback {
        void okCallback(boolean isChecked);

        void cancelCallback();
    }

    private String title;
    private View contentView;
    private ProtocalDialogCallback callback;
    /**
     * Only the back key uses this; the two buttons never call it.
     */
    private ICloseDlgListener closeDlgListener;

    /**
     * Title and content view are only stored here and placed when onCreate runs; the content view
     * is added as a child there, so it must not already have a parent.
     */
    public ProtocolDialog(Context context, String title, View contentView) {
        super(context, R.style.dialog);
        this.title = title;
        this.contentView = contentView;
    }

    /**
     * Read at click time, so setting it any time before a button is pressed is enough.
     */
    public void setCallback(ProtocalDialogCallback callback) {
        this.callback = callback;
    }

    public void setICloseDlgListener(ICloseDlgListener closeDlgListener) {
        this.closeDlgListener = closeDlgListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initLayoutElements());
        // 设置窗口大小
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Each side is 80% of the display, truncated by the cast: an 800x480 px display gives a
        // 640x384 window.
        lp.width = (int) (dm.widthPixels * 0.8f);
        lp.height = (int) (dm.heightPixels * 0.8f);
        getWindow().setAttributes(lp);
    }

    private LinearLayout initLayoutElements() {
        LinearLayout ll = new LinearLayout(getContext());
        ll.setOrientation(LinearLayout.VERTICAL);
        // Padding and corner radius are raw pixels, not scaled by density.
        ll.setPadding(30, 20, 30, 20);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(15);
        ll.setBackground(bg);

        // 标题
        TextView titleText = new TextView(getContext());
        titleText.setText(title);
        titleText.setTextColor(Color.BLACK);
        titleText.setTextSize(18);
        titleText.setTypeface(null, Typeface.BOLD);
        titleText.setGravity(Gravity.CENTER);
        ll.addView(titleText, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // 内容占满标题与按钮之间的高度
        ll.addView(contentView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        // 按钮：不同意 / 同意
        LinearLayout buttons = new LinearLayout(getContext());
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button btnRefuse = new Button(getContext());
        btnRefuse.setText("不同意");
        // The shared listener tells the buttons apart only by these ids.
        btnRefuse.setId(R.id.btn_refuse);
        btnRefuse.setOnClickListener(new clickListener());
        buttons.addView(btnRefuse, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        Button btnAgree = new Button(getContext());
        btnAgree.setText("同意");
        btnAgree.setId(R.id.btn_agree);
        btnAgree.setOnClickListener(new clickListener());
        buttons.addView(btnAgree, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        ll.addView(buttons, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return ll;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the dialog without an answer.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The dialog is dismissed before the close listener runs.
            dismiss();
            if (closeDlgListener != null) {
                closeDlgListener.onCloseDlg();
            }
            return true;
        }
        // Any other key keeps the default Dialog handling.
        return super.onKeyDown(keyCode, event);
    }

    class clickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Either button closes the dialog first; without a callback that is all it does.
            dismiss();
            if (callback == null) {
                return;
            }
            if (v.getId() == R.id.btn_agree) {
                // There is no check box: agreeing counts as checked.
                callback.okCallback(true);
            } else if (v.getId() == R.id.btn_refuse) {
                // A view with neither id only dismisses the dialog.
                callback.cancelCallback();
            }
        }
    }
}
