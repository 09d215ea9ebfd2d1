/*
 * Supplies consecutive integers as text to WheelView, computing each item from its index instead
 * of storing a list.
 */
package com.quanetia.android.widget.DatePicker;

/** Wheel items min..max, each formatted with the optional format (e.g. "%02d"). */
public class NumericWheelAdapter {
    private final int minValue;
    private final int maxValue;
    private final String format;

    public NumericWheelAdapter(int minValue, int maxValue) {
        this(minValue, maxValue, null);
    }

    public NumericWheelAdapter(int minValue, int maxValue, String format) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    public int getItemsCount() {
        // Both ends are inclusive, so 1 to 12 gives 12 items.
        return maxValue - minValue + 1;
    }

    public String getItem(int index) {
        int value = minValue + index;
        return format != null ? String.format(format, value) : Integer.toString(value);
    }

    public int getMaximumLength() {
        // Only the two end items are compared; for example, "%02d" over 0..59 gives 2.
        return Math.max(getItem(0).length(), getItem(getItemsCount() - 1).length());
    }
}
