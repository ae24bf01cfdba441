/*
 * Models the rescue worker's order list. data wraps a list of orders; each holds its id, owner
 * name and mobile, address, car model, plate, price, creation time, coordinates and requested
 * items. RescueListAdapter and RescueHistoryAdapter cast their list items to ListBean and build
 * every row label from these getters.
 */
package co.cymebex.breakdownservices.bean;

import java.util.List;

/**
 * 救援人员的订单列表（rescue/tabulation）。
 */
public class RescueTabulationModel extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * 订单列表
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
         * 一条救援订单
         */
        public static class ListBean {
            /**
             * Primitive int; RescueListAdapter turns it into text with "" + id, e.g. 42 to "42",
             * both for the finish callback and for the "id" extra.
             */
            private int id;
            private String realname;
            private String mobile;
            private String address;
            private String modelinfo;
            private String plate_number;
            /**
             * A String shown by RescueHistoryAdapter after a yuan sign, so "80" appears as "￥80";
             * no formatting or rounding is applied.
             */
            private String price;
            /**
             * Shown as text after the request-time label, with no parsing.
             */
            private String create_at;
            /**
             * lat and lng are primitive doubles, so an order without coordinates reads as 0.0,
             * 0.0.
             */
            private double lat;
            private double lng;
            /**
             * May be null; both adapters check for null before joining the titles with "/".
             */
            private List<RescueBean> rescue;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getRealname() {
                return realname;
            }

            public void setRealname(String realname) {
                this.realname = realname;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getModelinfo() {
                return modelinfo;
            }

            public void setModelinfo(String modelinfo) {
                this.modelinfo = modelinfo;
            }

            public String getPlate_number() {
                return plate_number;
            }

            public void setPlate_number(String plate_number) {
                this.plate_number = plate_number;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getCreate_at() {
                return create_at;
            }

            public void setCreate_at(String create_at) {
                this.create_at = create_at;
            }

            public double getLat() {
                return lat;
            }

            public void setLat(double lat) {
                this.lat = lat;
            }

            public double getLng() {
                return lng;
            }

            public void setLng(double lng) {
                this.lng = lng;
            }

            public List<RescueBean> getRescue() {
                return rescue;
            }

            public void setRescue(List<RescueBean> rescue) {
                this.rescue = rescue;
            }

            /**
             * 救援项目
             */
            public static class RescueBean {
                /**
                 * Only the title is read, by the adapters' join loops; this RescueBean is not the
                 * Serializable one in FindRescueListModel and has no item_id.
                 */
                private String title;

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }
            }
        }
    }
}
