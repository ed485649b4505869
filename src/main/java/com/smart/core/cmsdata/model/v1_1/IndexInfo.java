/*
 * Response whose data is an Index bundling four lists: banners, a head of Scroll entries, ColInfo
 * modules and partitions of news. A partition's news is reached in three steps, an element of
 * getPartitions(), then getPartition(), then getItems(), and each level may be null.
 */
package com.smart.core.cmsdata.model.v1_1;

import java.io.Serializable;
import java.util.List;

public class IndexInfo extends BaseInfo {
    private Index data;

    public Index getData() {
        return data;
    }

    public static class Index implements Serializable {
        private List<BannerInfoList.BannerInfo> banner;
        private List<Scroll> head;
        private List<ColInfoList.ColInfo> moduler;
        private List<PartitionItem> partitions;

        public List<BannerInfoList.BannerInfo> getBanner() {
            return banner;
        }

        public List<Scroll> getHead() {
            return head;
        }

        public List<ColInfoList.ColInfo> getModuler() {
            return moduler;
        }

        public List<PartitionItem> getPartitions() {
            return partitions;
        }
    }

    /**
     * A head entry; it has ctype and mtype like NewsInfo but no images, only a title and a
     * turnurl.
     */
    public static class Scroll implements Serializable {
        private int id;
        private int ctype;
        private int mtype;
        private String title;
        private String turnurl;

        public int getId() {
            return id;
        }

        public int getCtype() {
            return ctype;
        }

        public int getMtype() {
            return mtype;
        }

        public String getTitle() {
            return title;
        }

        public String getTurnurl() {
            return turnurl;
        }
    }

    /**
     * Wraps a single Partition, so each list element adds one level between the list and the
     * partition's id and items.
     */
    public static class PartitionItem implements Serializable {
        private Partition partition;

        public Partition getPartition() {
            return partition;
        }
    }

    /**
     * Pairs an id with the NewsInfoList.NewsInfo items listed under it.
     */
    public static class Partition implements Serializable {
        private int id;
        private List<NewsInfoList.NewsInfo> items;

        public int getId() {
            return id;
        }

        public List<NewsInfoList.NewsInfo> getItems() {
            return items;
        }
    }
}
