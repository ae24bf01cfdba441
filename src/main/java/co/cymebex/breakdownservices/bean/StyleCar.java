/*
 * Holds the parsed car/seriseList reply: data is a list of groups, each with an int serid, a group
 * name and its own list of models, and each model has an int mid and a name. The classes only have
 * plain getters and setters, so nothing here checks values or fills in defaults.
 */
package co.cymebex.breakdownservices.bean;

import java.util.List;

/**
 * 车系下按年款分组的车型（car/seriseList）。
 */
public class StyleCar extends BaseModel {
    /**
     * Stays null until setData is called; no empty list is put in its place.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * 一组车型
     */
    public static class DataBean {
        private int serid;
        private String name;
        /**
         * Stays null until setList is called, so callers must check it before they iterate.
         */
        private List<ListBean> list;

        public int getSerid() {
            return serid;
        }

        public void setSerid(int serid) {
            this.serid = serid;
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
         * 一个车型
         */
        public static class ListBean {
            private int mid;
            private String name;

            public int getMid() {
                return mid;
            }

            public void setMid(int mid) {
                this.mid = mid;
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
