// Stand-in for Android-PickerView's OptionsPickerView: only the members this app calls.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

/**
 * A dialog with the title, the options as a list and a cancel button. Choosing an option calls
 * onOptionsSelect(index, 0, 0, list view) and closes the dialog; cancel calls the cancel listener.
 */
public class OptionsPickerView<T> {
    private Context context;
    private OnOptionsSelectListener selectListener;
    private View.OnClickListener cancelListener;
    private String title;
    private List<T> options;

    public OptionsPickerView(Context context, OnOptionsSelectListener selectListener,
                             View.OnClickListener cancelListener, String title) {
        this.context = context;
        this.selectListener = selectListener;
        this.cancelListener = cancelListener;
        this.title = title;
    }

    public void setPicker(List<T> options) {
        this.options = options;
    }

    public void show() {
        CharSequence[] items = new CharSequence[options.size()];
        for (int i = 0; i < items.length; i++) {
            // Rows show String.valueOf of each option, whereas the real picker shows
            // getPickerViewText() for options that implement IPickerViewData, so such options read
            // differently here.
            items[i] = String.valueOf(options.get(i));
        }
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectListener.onOptionsSelect(which, 0, 0, ((AlertDialog) dialog).getListView());
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (cancelListener != null) {
                            cancelListener.onClick(((AlertDialog) dialog).getButton(which));
                        }
                    }
                })
                .show();
    }
}
