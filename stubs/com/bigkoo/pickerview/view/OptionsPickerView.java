/*
 * Stand-in for Android-PickerView's OptionsPickerView (com.bigkoo.pickerview), a library that no
 * registry serves. Shows the options as a plain dialog with one list; confirming tells the select
 * listener the chosen index, and each tap on an option tells the change listener.
 */
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> {

    public final OptionsPickerBuilder builder;
    public final List<T> options = new ArrayList<>();
    public int selected;
    public AlertDialog dialog;

    public OptionsPickerView(OptionsPickerBuilder builder) {
        this.builder = builder;
        this.selected = builder.selectedOption;
    }

    public void setPicker(List<T> options) {
        this.options.clear();
        this.options.addAll(options);
    }

    /** Shows the picker; withAnimation only changes how a wheel picker slides in. */
    public void show(boolean withAnimation) {
        // Unlike the library, which draws scrolling wheels and can link up to three option lists,
        // this stub shows one single-choice list in an AlertDialog.
        ArrayAdapter<T> adapter = new ArrayAdapter<T>(builder.context,
                android.R.layout.simple_list_item_single_choice, options) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                if (builder.contentTextSize > 0) view.setTextSize(builder.contentTextSize);
                return view;
            }
        };
        dialog = new AlertDialog.Builder(builder.context)
                .setTitle(builder.title)
                .setSingleChoiceItems(adapter, selected, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        selected = which;
                        // This stub reports each tapped row at once and always passes 0 for the
                        // second and third indexes, as it has only one list.
                        if (builder.changeListener != null) builder.changeListener.onOptionsSelectChanged(which, 0, 0);
                    }
                })
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (builder.selectListener != null) {
                            builder.selectListener.onOptionsSelect(selected, 0, 0,
                                    dialog.getButton(DialogInterface.BUTTON_POSITIVE));
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dialog.setCanceledOnTouchOutside(builder.outSideCancelable);
        dialog.show();
        if (builder.buttonColor != 0) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(builder.buttonColor);
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(builder.buttonColor);
        }
        if (builder.dividerColor != 0) {
            ListView list = dialog.getListView();
            list.setDivider(new ColorDrawable(builder.dividerColor));
            list.setDividerHeight(1);
        }
    }
}
