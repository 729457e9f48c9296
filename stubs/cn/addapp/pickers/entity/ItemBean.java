/*
 * Replacement for AndroidPicker's area base entity (cn.addapp.pickers, not served here): an area
 * (province, city or county) with its code and name. Field names match the keys of the library's
 * address JSON (areaId, areaName), so Gson/fastjson fill them.
 */
package cn.addapp.pickers.entity;

import java.io.Serializable;

public abstract class ItemBean implements Serializable {
    private String areaId;
    private String areaName;

    protected ItemBean() {
    }

    protected ItemBean(String areaId, String areaName) {
        this.areaId = areaId;
        this.areaName = areaName;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    /** The name shown in the wheel: the area name. */
    public String getName() {
        return areaName;
    }

    @Override
    public String toString() {
        return "areaId=" + areaId + ",areaName=" + areaName;
    }
}
