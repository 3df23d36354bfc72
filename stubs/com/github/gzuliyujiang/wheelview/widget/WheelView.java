// Stand-in for the AndroidPicker WheelView: a picker over a list's labels; a NumberPicker does the work.
package com.github.gzuliyujiang.wheelview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.List;

public class WheelView extends NumberPicker {

    /** Told the new position after each turn. */
    public interface OnPositionChangedListener {
        void onChanged(int position);
    }

    /** Told the wheel, the old and new positions and whether the user turned it. */
    public interface OnWheelChangedListener {
        void onWheelChanged(WheelView view, int oldPosition, int newPosition, boolean byUser);
    }

    private boolean selectedTextBold;
    private OnPositionChangedListener positionListener;
    private OnWheelChangedListener wheelListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWrapSelectorWheel(false);
        setOnValueChangedListener((picker, oldVal, newVal) -> notifyChanged(oldVal, newVal));
    }

    /** Shows the toString of each item; positions run from 0 to size - 1. */
    public void setData(List<?> data) {
        String[] labels = new String[data.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(data.get(i));
        }
        // The old labels must go before the range changes, or a shorter range fails against them.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(labels.length - 1, 0));
        if (labels.length > 0) {
            setDisplayedValues(labels);
        }
    }

    /** Selects a position without telling the listeners. */
    public void setDefaultPosition(int position) {
        setValue(position);
    }

    /** Moves the wheel to a position as a user's turn does, telling the listeners. */
    public void setSelectedPosition(int position) {
        int old = getValue();
        setValue(position);
        if (getValue() != old) {
            notifyChanged(old, getValue());
        }
    }

    public int getCurrentPosition() {
        return getValue();
    }

    public boolean isSelectedTextBold() {
        return selectedTextBold;
    }

    public void setSelectedTextBold(boolean bold) {
        selectedTextBold = bold;
    }

    public void setOnWheelChangedListener(OnPositionChangedListener listener) {
        positionListener = listener;
    }

    public void setOnWheelChangedListener(OnWheelChangedListener listener) {
        wheelListener = listener;
    }

    private void notifyChanged(int oldPosition, int newPosition) {
        if (positionListener != null) {
            positionListener.onChanged(newPosition);
        }
        if (wheelListener != null) {
            wheelListener.onWheelChanged(this, oldPosition, newPosition, true);
        }
    }
}
