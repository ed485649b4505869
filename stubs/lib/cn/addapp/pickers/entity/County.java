// Stand-in for the addapp pickers' cn.addapp.pickers.entity.County (not served by any registry
// here): a county of the AddressPicker's data, with its city's id.
package cn.addapp.pickers.entity;

public class County {
    private String cityId;
    private String areaId;
    private String areaName;

    public void setCityId(String cityId) {
        this.cityId = cityId;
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
}
