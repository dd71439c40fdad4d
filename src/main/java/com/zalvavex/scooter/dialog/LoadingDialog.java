/*
 * Shows a full-screen-style loading layout with the MyDialog2 style, and keeps its own showing
 * flag that is updated by show, cancel and dismiss.
 */
package com.zalvavex.scooter.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.zalvavex.xianping.R;

public class LoadingDialog extends Dialog {

    /**
     * This flag backs isShowing(). It is set after show() and cleared when the dialog is dismissed
     * or cancelled.
     */
    private boolean isShowing = false;

    public LoadingDialog(Context context) {
        super(context, R.style.MyDialog2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.loading_dialog, null);
        setContentView(view);
    }

    /**
     * Reports the flag kept by the overrides below rather than the window's own state; hide() is
     * not overridden, so a hidden dialog still reports true.
     */
    public boolean isShowing() {
        return isShowing;
    }

    @Override
    public void cancel() {
        super.cancel();

        isShowing = false;
    }

    @Override
    public void dismiss() {
        super.dismiss();

        isShowing = false;
    }

    @Override
    public void show() {
        super.show();

        // The flag is set only after super.show() returns, so an exception in show leaves it
        // false.
        isShowing = true;
    }
}
