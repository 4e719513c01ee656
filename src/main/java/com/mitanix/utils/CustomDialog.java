/*
 * A permission-flow dialog that inflates the app's "permission_custom_dialog" layout by name and
 * reports each button press to one OnCloseListener as an int: 0 for next, 1 for leave, 2 for
 * either step button, 3 for cancel. The constructor flags choose what is visible. flag false shows
 * the next button; flag true hides it and shows ll_step, or ll_step1 when nec is false. Title and
 * message come from chained setters before show and are copied into the views when onCreate builds
 * the layout. A press does not dismiss the dialog; the listener has to do that.
 */
package com.mitanix.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CustomDialog extends Dialog {

    //是否显示步骤弹框
    private boolean flag;
    //是否需要设置
    private boolean nec = true;
    /**
     * Stays null with the first two constructors, and then button presses do nothing.
     */
    private OnCloseListener listener;
    private Context mContext;
    private String descText;
    private TextView descTV;
    private TextView messageTV;
    private String messageText;
    private TextView leaveBtn, cancelBtn, stepBtn ,stepBtn1;
    private Button nextBtn;
    private LinearLayout ll_step, ll_step1;

    /**
     * This constructor and the next leave flag false and listener null, so only the next button
     * shows and presses go nowhere.
     */
    public CustomDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    public CustomDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
    }

    public CustomDialog(Context context, int theme, boolean flag, OnCloseListener listener) {
        super(context, theme);
        this.mContext = context;
        this.flag = flag;
        this.listener = listener;
    }

    public CustomDialog(Context context, int theme, boolean flag, boolean nec, OnCloseListener listener) {
        super(context, theme);
        this.mContext = context;
        this.flag = flag;
        this.nec = nec;
        this.listener = listener;
    }


    /**
     * Only stored here; it takes effect only if set before the first show, when onCreate reads it.
     */
    public CustomDialog setContentTitle(String title) {
        descText = title;
        return this;
    }

    public CustomDialog setMessage(String message) {
        this.messageText = message;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every constructor sets mContext, which this lookup needs. The layout must contain every
        // id looked up in initView.
        int layout = mContext.getResources().getIdentifier("permission_custom_dialog", "layout", mContext.getPackageName());
        setContentView(layout);
        // Outside taps never close it; whether the back key cancels it depends on the caller's
        // setCancelable.
        setCanceledOnTouchOutside(false);
        initView();
    }


    private void initView() {
        descTV = findViewById(R.id.tv_desc);
        messageTV = findViewById(R.id.tv_desc2);

        nextBtn = findViewById(R.id.btn_next);
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(CustomDialog.this, 0);
                }
            }
        });


        leaveBtn = findViewById(R.id.leave_btn);
        leaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(CustomDialog.this, 1);
                }
            }
        });
        cancelBtn = findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(CustomDialog.this, 3);
                }
            }
        });
        stepBtn = findViewById(R.id.step_btn);
        stepBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(CustomDialog.this, 2);
                }
            }
        });

        stepBtn1 = findViewById(R.id.step_btn1);
        stepBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(CustomDialog.this, 2);
                }
            }
        });

        ll_step = findViewById(R.id.ll_step);
        ll_step1 = findViewById(R.id.ll_step1);



        // flag false shows next and hides ll_step. flag true with nec true shows ll_step and hides
        // next. flag true with nec false shows ll_step1 and hides next. Any view not set here
        // keeps the visibility from the layout.
        if (flag) {
            if (nec) {

                ll_step.setVisibility(View.VISIBLE);
                nextBtn.setVisibility(View.GONE);

            } else {
                ll_step1.setVisibility(View.VISIBLE);
                nextBtn.setVisibility(View.GONE);

            }
        } else {
            ll_step.setVisibility(View.GONE);
            nextBtn.setVisibility(View.VISIBLE);

        }
        // Null or empty text leaves the layout's own text in place.
        if (!TextUtils.isEmpty(descText)) {
            descTV.setText(descText);
        }

        if (!TextUtils.isEmpty(messageText)) {
            messageTV.setText(messageText);
        }

    }

    /**
     * confirm holds the code of the pressed button: 0, 1, 2 or 3 as set in initView.
     */
    public interface OnCloseListener {
        void onClick(Dialog dialog, int confirm);
    }
}
