package cn.galtator.cloudphone.service.vo;

/**
 * The envelope with a typed {@code data}.
 */
public class BaseResponseV2<T> extends BaseResponse {
    private T data;
    private long generatedAt;

    public BaseResponseV2() {
    }

    public BaseResponseV2(int code, String msg, T data) {
        super(code, msg);
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /** The server time (ms) the reply was made at; 0 when the server sends none. */
    public long getGeneratedAt() {
        return generatedAt;
    }
}
