/*
 * Adds no fields or methods; carries only what BaseInfo defines.
 */
package com.smart.core.interactive;

import com.smart.core.cmsdata.model.v1_1.BaseInfo;

public class InteractiveList extends BaseInfo {

}
