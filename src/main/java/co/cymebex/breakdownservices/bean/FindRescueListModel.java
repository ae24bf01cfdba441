/*
 * Models the customer-side rescue order list. data wraps a list of orders; each order carries its
 * id, times, location text, vehicle details, owner and rescuer contacts, price, store, counters
 * and the requested rescue items. ListBean and its RescueBean implement Serializable, so a whole
 * order can go into an Intent extra or Bundle and be read back on another screen. DataBean does
 * not, so the list wrapper cannot be passed that way.
 */
package co.cymebex.breakdownservices.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 客服端救援订单列表（rescue/findList）。
 */
public class FindRescueListModel extends BaseModel {
    /**
     * Null when the response carries no data; callers must check it before calling
     * getData().getList().
     */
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
        /**
         * Null until set, so code reading it needs its own check, separate from the one on data.
         */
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
        public static class ListBean implements Serializable {
            /**
             * Primitive int, so a response without an id yields 0 rather than null; passing it as
             * text needs a conversion such as 42 to "42".
             */
            private int id;
            /**
             * create_at, time, startrescuetime and endrescuetime are kept as Strings, not parsed
             * dates, so they can only be shown or compared as text; any formatting or ordering has
             * to parse them first.
             */
            private String create_at;
            private String time;
            private String address;
            /**
             * A single String rather than two numbers, unlike the separate double lat and lng in
             * RescueTabulationModel, so using it as a position needs parsing.
             */
            private String lnglat;
            private String modelinfo;
            /**
             * plate_number and user_plate_number are two separate fields; nothing here links or
             * checks them against each other.
             */
            private String plate_number;
            private String capital_name;
            private String user_plate_number;
            private String realname;
            /**
             * mobile and rescue_man_tel are both plain Strings with no format check here.
             */
            private String mobile;
            private String rescue_man;
            private String rescue_man_tel;
            /**
             * A String, so any sum or comparison needs parsing; text such as "120.5" is kept
             * exactly as sent.
             */
            private String price;
            private String img;
            private String storename;
            private String startrescuetime;
            private String endrescuetime;
            /**
             * mid and is_evaluate are primitive ints that default to 0 when never set, so a 0
             * cannot be told apart from a missing value.
             */
            private int mid;
            private int is_evaluate;
            /**
             * May be null. For the order to serialize, each element must be a RescueBean and the
             * list itself a Serializable implementation such as ArrayList.
             */
            private List<RescueBean> rescue;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getCreate_at() {
                return create_at;
            }

            public void setCreate_at(String create_at) {
                this.create_at = create_at;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getLnglat() {
                return lnglat;
            }

            public void setLnglat(String lnglat) {
                this.lnglat = lnglat;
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

            public String getCapital_name() {
                return capital_name;
            }

            public void setCapital_name(String capital_name) {
                this.capital_name = capital_name;
            }

            public String getUser_plate_number() {
                return user_plate_number;
            }

            public void setUser_plate_number(String user_plate_number) {
                this.user_plate_number = user_plate_number;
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

            public String getRescue_man() {
                return rescue_man;
            }

            public void setRescue_man(String rescue_man) {
                this.rescue_man = rescue_man;
            }

            public String getRescue_man_tel() {
                return rescue_man_tel;
            }

            public void setRescue_man_tel(String rescue_man_tel) {
                this.rescue_man_tel = rescue_man_tel;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getStorename() {
                return storename;
            }

            public void setStorename(String storename) {
                this.storename = storename;
            }

            public String getStartrescuetime() {
                return startrescuetime;
            }

            public void setStartrescuetime(String startrescuetime) {
                this.startrescuetime = startrescuetime;
            }

            public String getEndrescuetime() {
                return endrescuetime;
            }

            public void setEndrescuetime(String endrescuetime) {
                this.endrescuetime = endrescuetime;
            }

            public int getMid() {
                return mid;
            }

            public void setMid(int mid) {
                this.mid = mid;
            }

            public int getIs_evaluate() {
                return is_evaluate;
            }

            public void setIs_evaluate(int is_evaluate) {
                this.is_evaluate = is_evaluate;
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
            public static class RescueBean implements Serializable {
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
}
