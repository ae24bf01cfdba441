/*
 * Models the hot-brand response as data holding one flat list of brands, each with an int pbid, a
 * name and an image; HotBrandAdapter casts its items to this ListBean and shows img and name.
 */
package co.cymebex.breakdownservices.bean;

import java.util.List;

/**
 * 热门品牌（car/hotBrandList）。
 */
public class HotBrandListModel extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * 品牌列表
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
         * 一个品牌
         */
        public static class ListBean {
            /**
             * Same three fields as CarTypeModel's brand but a different class, so neither can be
             * cast to the other.
             */
            private int pbid;
            private String name;
            private String img;

            public int getPbid() {
                return pbid;
            }

            public void setPbid(int pbid) {
                this.pbid = pbid;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }
        }
    }
}
