/*
 * Models the series-list response for one brand as a list of maker groups: each group has an int
 * bid, a name and its series, and each series has an int pserid and a name.
 */
package co.cymebex.breakdownservices.bean;

import java.util.List;

/**
 * 品牌下按厂商分组的车系（car/brandSeriseList）。
 */
public class ChooseCarType extends BaseModel {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * 一个厂商
     */
    public static class DataBean {
        /**
         * Both bid and pserid are primitive ints here, so a missing value reads as 0;
         * ChooseCarTypeBean keeps them as Strings, so moving them across needs a conversion such
         * as 5 to "5".
         */
        private int bid;
        private String name;
        private List<ListBean> list;

        public int getBid() {
            return bid;
        }

        public void setBid(int bid) {
            this.bid = bid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * 一个车系
         */
        public static class ListBean {
            private int pserid;
            private String name;

            public int getPserid() {
                return pserid;
            }

            public void setPserid(int pserid) {
                this.pserid = pserid;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
