/*
 * Models a response whose data is a Targetinfo that pairs one Target with a list of Products.
 * MyAllInfo and Productdetail also use Target and Products, so changing their fields changes those
 * payloads too. Every accessor stores or returns the value as given, with no checks or copies.
 */
package com.smart.core.cmsdata.model.v1_2;

import com.smart.core.cmsdata.model.v1_1.BaseInfo;

import java.util.List;

public class MyTargetinfo extends BaseInfo{

    private Targetinfo data;

    public Targetinfo getData() {
        return data;
    }

    public void setData(Targetinfo data) {
        this.data = data;
    }

    /**
     * Inner class of MyTargetinfo, so creating a Products, including one for MyAllInfo's list,
     * needs an enclosing MyTargetinfo instance.
     */
    public class Products{

        private int productid;
        /**
         * Kept as a String and never parsed, so whatever text was set is returned untouched.
         */
        private String supporttime;
        private String title;

        public int getProductid() {
            return productid;
        }

        public String getSupporttime() {
            return supporttime;
        }

        public String getTitle() {
            return title;
        }

        public void setProductid(int productid) {
            this.productid = productid;
        }

        public void setSupporttime(String supporttime) {
            this.supporttime = supporttime;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public class Target{

        /**
         * Spelled with three s, and the accessors follow that spelling (getAddresss, setAddresss).
         * Anything that matches on property names must use the same spelling.
         */
        private String addresss;
        private String certcode;
        private int targetid;
        private String description;
        private String phone;
        private String name;
        /**
         * A long, unlike the String supporttime in Products, so this time value is numeric.
         */
        private long addtime;
        private String photo;
        /**
         * Null until set. getFiles hands back the same list object, so a caller that modifies it
         * changes this Target.
         */
        private List<String> files;

        public String getAddresss() {
            return addresss;
        }

        public long getAddtime() {
            return addtime;
        }

        public String getCertcode() {
            return certcode;
        }

        public String getDescription() {
            return description;
        }

        public List<String> getFiles() {
            return files;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getPhoto() {
            return photo;
        }

        public int getTargetid() {
            return targetid;
        }

        public void setAddresss(String addresss) {
            this.addresss = addresss;
        }

        public void setAddtime(long addtime) {
            this.addtime = addtime;
        }

        public void setCertcode(String certcode) {
            this.certcode = certcode;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setFiles(List<String> files) {
            this.files = files;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public void setTargetid(int targetid) {
            this.targetid = targetid;
        }
    }

    /**
     * Wrapper held in data. Products here resolves to MyTargetinfo.Products, the same type that
     * AllInfo lists.
     */
    public class Targetinfo{

        private List<Products> products;
        private Target target;

        public List<Products> getProducts() {
            return products;
        }

        public Target getTarget() {
            return target;
        }
        public void setProducts(List<Products> products) {
            this.products = products;
        }
        public void setTarget(Target target) {
            this.target = target;
        }

    }

}
