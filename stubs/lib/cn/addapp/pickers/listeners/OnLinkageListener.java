// Stand-in for the addapp pickers' cn.addapp.pickers.listeners.OnLinkageListener (not served by
// any registry here): told the province, city and county confirmed in an AddressPicker.
package cn.addapp.pickers.listeners;

import cn.addapp.pickers.entity.City;
import cn.addapp.pickers.entity.County;
import cn.addapp.pickers.entity.Province;

public interface OnLinkageListener {
    /** county is null when the chosen city has no counties. */
    void onAddressPicked(Province province, City city, County county);
}
