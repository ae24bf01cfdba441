/*
 * Models the store-list response as data wrapping a list of stores, each with an id and a store
 * name.
 */
package co.cymebex.breakdownservices.bean;

import java.util.List;

/**
 * 服务门店列表（rescue/shopList）。
 */
public class RescueShopModel extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * 门店列表
     */
    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * 一个门店
         */
        public static class ListBean {
            /**
             * A String here, unlike the int ids in the order models, so it passes on as text
             * without conversion and is null, not 0, when absent.
             */
            private String id;
            private String storename;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getStorename() {
                return storename;
            }

            public void setStorename(String storename) {
                this.storename = storename;
            }
        }
    }
}
