// Stand-in for AndroidPicker (cn.qqtheme.framework.entity.Area), not served by Maven Central: one place of the
// address data (fastjson key areaName).
package cn.qqtheme.framework.entity;

public abstract class Area {

    private String areaName;

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    @Override
    public String toString() {
        return areaName;
    }
}
