package cn.galtator.cloudphone.service.vo;

import java.util.List;

/**
 * The envelope of the batch activation-code calls: besides code and msg it carries one result per
 * code sent ({@code result}); an empty list means every code went through.
 */
public class BaseResponseV3 extends BaseResponse {
    private List<CodeResult> result;

    public List<CodeResult> getResult() {
        return result;
    }

    public void setResult(List<CodeResult> result) {
        this.result = result;
    }

    /** The outcome for one activation code. */
    public static class CodeResult {
        private String activeCode;
        private int code;
        private String msg;

        public String getActiveCode() {
            return activeCode;
        }

        public void setActiveCode(String activeCode) {
            this.activeCode = activeCode;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public boolean isOk() {
            return code == BaseResponse.CODE_OK;
        }
    }
}
