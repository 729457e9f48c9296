/*
 * Replacement for AndroidPicker's OnItemPickListener (cn.addapp.pickers, not served here): the OK
 * answer of a SinglePicker.
 */
package cn.addapp.pickers.listeners;

public interface OnItemPickListener<T> {
    void onItemPicked(int index, T item);
}
