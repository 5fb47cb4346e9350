/*
 * Keeps a reply's code and message. isOk compares the code with CODE_OK and isBad negates that, so
 * subclasses that add a data field inherit the same pass/fail test.
 */
package cn.galtator.cloudphone.service.vo;

/**
 * The envelope of every backend reply: {"code": Int, "msg": String, "data": ...}. Only code 200
 * counts as success.
 */
public class BaseResponse {
    public static final int CODE_OK = 200;

    private int code;
    private String msg;

    /**
     * Leaves code at 0, so a reply that is never filled in counts as bad.
     */
    public BaseResponse() {
    }

    public BaseResponse(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        // A null message reads back as an empty string.
        return msg == null ? "" : msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isOk() {
        return code == CODE_OK;
    }

    public boolean isBad() {
        return !isOk();
    }

    @Override
    public String toString() {
        // Prints the raw field, so a null message shows as null here.
        return getClass().getSimpleName() + "{code=" + code + ", msg=" + msg + "}";
    }
}
