/*
 * Replacement for AndroidPicker's County (cn.addapp.pickers, not served here): a county/district, a
 * leaf of the address tree.
 */
package cn.addapp.pickers.entity;

public class County extends ItemBean {

    public County() {
    }

    public County(String areaId, String areaName) {
        super(areaId, areaName);
    }
}
