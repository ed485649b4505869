/*
 * Describes one product together with its support and target, under a BaseInfo response.
 * ProductData links a local Product, which adds description and files to the fields of
 * MyTargetinfo.Products, with Mysupportinfo.Support and MyTargetinfo.Target. Each accessor passes
 * values through unchanged.
 */
package com.smart.core.cmsdata.model.v1_2;

import com.smart.core.cmsdata.model.v1_1.BaseInfo;

import java.util.List;

public class Productdetail extends BaseInfo{

    private ProductData data;

    public ProductData getData() {
        return data;
    }

    public void setData(ProductData data) {
        this.data = data;
    }

    /**
     * Product is a separate type from MyTargetinfo.Products, even though both have productid,
     * title and supporttime. A value of one type therefore can't be assigned to the other, and
     * converting means calling each setter.
     */
    public class Product{
        private String description;
        private List<String> files;
        private String title;
        private int productid;
        private String supporttime;

        public String getDescription() {
            return description;
        }

        public List<String> getFiles() {
            return files;
        }

        public int getProductid() {
            return productid;
        }

        public String getSupporttime() {
            return supporttime;
        }

        public String getTitle() {
            return title;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setFiles(List<String> files) {
            this.files = files;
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

    public class ProductData {

        /**
         * All three stay null until set. Target and support are types nested in other outer
         * classes and are shared with MyAllInfo.
         */
        private Product product;
        private Mysupportinfo.Support support;
        private MyTargetinfo.Target target;


        public Product getProduct() {
            return product;
        }

        public Mysupportinfo.Support getSupport() {
            return support;
        }

        public MyTargetinfo.Target getTarget() {
            return target;
        }

        public void setProduct(Product product) {
            this.product = product;
        }

        public void setSupport(Mysupportinfo.Support support) {
            this.support = support;
        }

        public void setTarget(MyTargetinfo.Target target) {
            this.target = target;
        }
    }
}
