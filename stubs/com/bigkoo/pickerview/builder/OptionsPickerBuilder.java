/*
 * Stand-in for Android-PickerView's OptionsPickerBuilder (com.bigkoo.pickerview), a library that
 * no registry serves. Collects the settings of an OptionsPickerView; the setters keep the names
 * their callers use.
 */
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

public class OptionsPickerBuilder {

    public final Context context;
    public final OnOptionsSelectListener selectListener;
    public OnOptionsSelectChangeListener changeListener;
    public String title;
    /** Text size of the options, in sp; 0 keeps the default. */
    public int contentTextSize;
    /** Colour of the confirm and cancel buttons; 0 keeps the default. */
    public int buttonColor;
    /** Colour of the lines between options; 0 keeps the default. */
    public int dividerColor;
    public int selectedOption;
    public boolean outSideCancelable = true;
    /** Whether a wheel wraps round; the plain list shown here never does. */
    public boolean cyclic;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.selectListener = listener;
    }

    /** Title text. */
    public OptionsPickerBuilder setTitleText(String title) {
        this.title = title;
        return this;
    }

    /** Text size of the options, in sp. */
    public OptionsPickerBuilder setContentTextSize(int size) {
        this.contentTextSize = size;
        return this;
    }

    /** Colour of the confirm and cancel buttons. */
    public OptionsPickerBuilder setButtonColor(int color) {
        this.buttonColor = color;
        return this;
    }

    /** Colour of the lines between options. */
    public OptionsPickerBuilder setDividerColor(int color) {
        this.dividerColor = color;
        return this;
    }

    /** The option selected when the picker opens. */
    public OptionsPickerBuilder setSelectOptions(int option) {
        this.selectedOption = option;
        return this;
    }

    /** Whether a tap outside closes the picker. */
    public OptionsPickerBuilder setOutSideCancelable(boolean cancelable) {
        this.outSideCancelable = cancelable;
        return this;
    }

    /** Whether a wheel wraps round. */
    public OptionsPickerBuilder setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        return this;
    }

    public OptionsPickerBuilder setOptionsSelectChangeListener(OnOptionsSelectChangeListener listener) {
        this.changeListener = listener;
        return this;
    }

    public <T> OptionsPickerView<T> build() {
        return new OptionsPickerView<>(this);
    }
}
