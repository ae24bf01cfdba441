/*
 * Models the brand-list response as a list of letter groups, each with its letter and the brands
 * under it; every brand carries an int pbid, a name and an image address.
 */
package co.cymebex.breakdownservices.bean;

import java.util.List;

/**
 * 按首字母分组的汽车品牌（car/brandList）。
 */
public class CarTypeModel extends BaseModel {
    /**
     * Null when no groups were supplied, so code iterating it needs a null check.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * 一个字母下的品牌
     */
    public static class DataBean {
        private String zimu;
        private List<ListBean> list;

        public String getZimu() {
            return zimu;
        }

        public void setZimu(String zimu) {
            this.zimu = zimu;
        }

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
             * Primitive int, so a brand without an id reads as 0; GroupMemberBean holds pbid as a
             * String, so copying across needs a conversion such as 12 to "12".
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
