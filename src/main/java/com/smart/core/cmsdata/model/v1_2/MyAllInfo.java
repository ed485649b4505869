/*
 * Groups, under one BaseInfo response, a product list and a target reused from MyTargetinfo with a
 * support object from Mysupportinfo, so one payload carries what those responses carry separately.
 * AllInfo only stores references and copies or checks nothing.
 */
package com.smart.core.cmsdata.model.v1_2;

import com.smart.core.cmsdata.model.v1_1.BaseInfo;

import java.util.List;

public class MyAllInfo extends BaseInfo{

    private AllInfo data;

    public AllInfo getData() {
        return data;
    }

    public void setData(AllInfo data) {
        this.data = data;
    }

    /**
     * Inner class, so an AllInfo needs an enclosing MyAllInfo. Its three fields stay null until
     * they are set.
     */
    public class AllInfo{
        private List<MyTargetinfo.Products> products;

        private Mysupportinfo.Support support;

        private MyTargetinfo.Target target;

        public List<MyTargetinfo.Products> getProducts() {
            return products;
        }

        public Mysupportinfo.Support getSupport() {
            return support;
        }

        public MyTargetinfo.Target getTarget() {
            return target;
        }

        public void setProducts(List<MyTargetinfo.Products> products) {
            this.products = products;
        }

        public void setSupport(Mysupportinfo.Support support) {
            this.support = support;
        }

        public void setTarget(MyTargetinfo.Target target) {
            this.target = target;
        }
    }

}
