package com.smart.core.QAsystem;

import com.smart.core.cmsdata.model.v1_1.BaseInfo;

import java.util.List;

/**
 * A response model holding a list of departments, each with a numeric id and a name, on top of the
 * fields inherited from BaseInfo.
 */
public class Deptlist extends BaseInfo {

    /**
     * Null until it is set or filled from a response.
     */
    private List<Dept> data;

    public List<Deptlist.Dept> getData() {
        return data;
    }

    public void setData(List<Deptlist.Dept> data) {
        this.data = data;
    }

    /**
     * An inner non-static class, so every Dept instance is tied to an enclosing Deptlist.
     */
    public class Dept  {
        private int id;
        private String deptname;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getDeptname() {
            return deptname;
        }

        public void setDeptname(String deptname) {
            this.deptname = deptname;
        }
    }


}
