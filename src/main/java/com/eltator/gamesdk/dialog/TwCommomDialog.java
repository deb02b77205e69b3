/*
 * Dialog fragment whose setters only store values; onCreateView applies them to the common layout,
 * so every setter must be called before show creates the view. TwAPI.showDialog fills it this way.
 */
package com.eltator.gamesdk.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.eltator.gamesdk.base.dialog.BaseDialogFragment;

/**
 * A notice with one button (left) or a question with two. Display type 1 aligns the content to the start.
 */
public class TwCommomDialog extends BaseDialogFragment {

    private boolean showOneBtn;
    private int displayType;
    /**
     * The default of 0 keeps the layout's text size; a positive value is passed to
     * TextView.setTextSize, which reads it in sp.
     */
    private int contentTextSize;
    private String content;
    private String leftBtnText;
    private String rightBtnText;
    private View.OnClickListener leftClickListener;
    private View.OnClickListener rightClickListener;

    public void setShowOneBtn(boolean showOneBtn) {
        this.showOneBtn = showOneBtn;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public void setContentTextSize(int contentTextSize) {
        this.contentTextSize = contentTextSize;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setLeftBtnText(String leftBtnText) {
        this.leftBtnText = leftBtnText;
    }

    public void setRightBtnText(String rightBtnText) {
        this.rightBtnText = rightBtnText;
    }

    public void setLeftClickListener(View.OnClickListener leftClickListener) {
        this.leftClickListener = leftClickListener;
    }

    public void setRightClickListener(View.OnClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflate(inflater, container, "eltator_dialog_common");
        TextView contentView = find(view, "eltator_tv_content");
        contentView.setText(content);
        // Any display type other than 1, including the default 0, centres the content.
        contentView.setGravity(displayType == 1 ? Gravity.START : Gravity.CENTER);
        if (contentTextSize > 0) {
            contentView.setTextSize(contentTextSize);
        }
        Button left = find(view, "eltator_btn_left");
        left.setText(leftBtnText);
        // Clicks never dismiss the dialog by themselves, so each listener must call dismiss, as
        // TwAPI.showDialog's listeners do.
        left.setOnClickListener(leftClickListener);
        Button right = find(view, "eltator_btn_right");
        right.setText(rightBtnText);
        right.setOnClickListener(rightClickListener);
        // GONE rather than INVISIBLE, so the hidden button takes no space in the layout.
        right.setVisibility(showOneBtn ? View.GONE : View.VISIBLE);
        return view;
    }
}
