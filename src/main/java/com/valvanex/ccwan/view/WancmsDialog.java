package com.valvanex.ccwan.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.valvanex.ccwan.R;

/**
 * Shows a code with a confirm and a cancel button. Confirm hands the code to the listener's
 * doBind, cancel calls doCancel; dismissing is left to the listener. The type is not used: every
 * dialog shows its code the same way.
 */
public class WancmsDialog extends Dialog {
    private String code;
    private ClickListenerInterface clickListenerInterface;

    public WancmsDialog(Context context, String code, int type) {
        super(context);
        this.code = code;
    }

    public interface ClickListenerInterface {
        void doCancel();

        void doBind(String code);
    }

    /**
     * Can be set after show(): the buttons read the listener when tapped.
     */
    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_wancms);
        ((TextView) findViewById(R.id.dialog_code)).setText(code);
        findViewById(R.id.dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListenerInterface != null)
                    clickListenerInterface.doBind(code);
            }
        });
        findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListenerInterface != null)
                    clickListenerInterface.doCancel();
            }
        });
    }
}
