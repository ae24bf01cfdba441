/*
 * Wraps the user/uploadPic reply: data holds one userpic string, read through
 * getData().getUserpic(), and data stays null until setData is called.
 */
package co.cymebex.breakdownservices.bean;

/**
 * 图片上传结果（user/uploadPic）。
 */
public class UploadUserPIcModel extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * 上传结果
     */
    public static class DataBean {
        private String userpic;

        public String getUserpic() {
            return userpic;
        }

        public void setUserpic(String userpic) {
            this.userpic = userpic;
        }
    }
}
