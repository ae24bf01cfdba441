/*
 * Holds the status pair that the response models here extend, so callers can check getErrorCode
 * and show getErrorMessage before reading the subclass's data.
 */
package co.cymebex.breakdownservices.bean;

/**
 * 所有接口返回的公共部分：errorCode 为 "0" 表示成功，否则 errorMessage 说明原因。
 */
public class BaseModel {
    private String errorCode;
    private String errorMessage;

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
