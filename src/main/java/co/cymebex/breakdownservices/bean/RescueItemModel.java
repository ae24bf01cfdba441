/*
 * Models the rescue-item list response as data wrapping a list of items, each an int item_id with
 * a title.
 */
package co.cymebex.breakdownservices.bean;

import java.util.List;

/**
 * 救援项目列表（rescue/itemList）。
 */
public class RescueItemModel extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * 项目列表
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
         * 一个救援项目
         */
        public static class ListBean {
            /**
             * Primitive int, so a missing id reads as 0; FindRescueListModel's RescueBean has the
             * same two fields, while RescueTabulationModel's keeps only the title.
             */
            private int item_id;
            private String title;

            public int getItem_id() {
                return item_id;
            }

            public void setItem_id(int item_id) {
                this.item_id = item_id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }
}
