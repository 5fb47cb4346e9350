/*
 * Maps socket close codes to fixed error records, each pairing the socket code with an SDK code
 * and a message. The static block fills the map once when the class initializes. getSocketErr is
 * the only lookup, and it falls back to the 1099 entry for any code not in the table.
 */
package com.garritor;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SocketErrorCodes implements Serializable {
   private static final long serialVersionUID = 1L;
   /**
    * Each key equals the socketCode passed to its record. The map is written only in the static
    * block below, which runs before any getSocketErr call can read it.
    */
   private static final Map<Integer, SocketErrorCodes.SocketError> socketErrors = new HashMap<>();

   public static SocketErrorCodes.SocketError getSocketErr(int code) {
      Map errors = socketErrors;
      SocketErrorCodes.SocketError error = (SocketErrorCodes.SocketError)errors.get(code);
      // Unknown codes return the 1099 record, so getSocketErr(4000) and getSocketErr(1004) both
      // give it, while getSocketErr(1000) returns its own record.
      return errors.get(code) == null ? (SocketErrorCodes.SocketError)errors.get(1099) : error;
   }

   static {
      Map errors = socketErrors;
      errors.put(-1, new SocketErrorCodes.SocketError(60501098, -1, "推流服务未连接"));
      errors.put(-2, new SocketErrorCodes.SocketError(60501097, -2, "推流连接关闭时出现了错"));
      errors.put(-3, new SocketErrorCodes.SocketError(60501096, -3, "推流连接被刷新并关闭"));
      errors.put(1000, new SocketErrorCodes.SocketError(60501000, 1000, "推流连接正常关闭"));
      errors.put(1001, new SocketErrorCodes.SocketError(60501001, 1001, "即将停止使用或断开网络连接"));
      errors.put(1002, new SocketErrorCodes.SocketError(60501002, 1002, "服务器错误导致连接断开"));
      errors.put(1003, new SocketErrorCodes.SocketError(60501003, 1003, "接收到了无法接受的数据类型而关闭连接"));
      errors.put(1005, new SocketErrorCodes.SocketError(60501005, 1005, "没有收到状态码（由对方发送了一个空的关闭帧）"));
      errors.put(1006, new SocketErrorCodes.SocketError(60501006, 1006, "连接被异常关闭，没有发送关闭帧"));
      errors.put(1007, new SocketErrorCodes.SocketError(60501007, 1007, "接收到的消息数据不符合消息类型的要求导致关闭连接"));
      errors.put(1008, new SocketErrorCodes.SocketError(60501008, 1008, "违反了策略而被关闭"));
      errors.put(1009, new SocketErrorCodes.SocketError(60501009, 1009, "缓冲区过大而被关闭"));
      errors.put(1010, new SocketErrorCodes.SocketError(60501010, 1010, "客户端终止连接"));
      errors.put(1011, new SocketErrorCodes.SocketError(60501011, 1011, "务器遇到意外情况，无法完成请求"));
      errors.put(1012, new SocketErrorCodes.SocketError(60501012, 1012, "服务正在重启"));
      errors.put(1013, new SocketErrorCodes.SocketError(60501013, 1013, "服务过载"));
      errors.put(1014, new SocketErrorCodes.SocketError(60501014, 1014, "服务端错误"));
      errors.put(1015, new SocketErrorCodes.SocketError(60501015, 1015, "连接被关闭，TLS握手失败"));
      errors.put(1099, new SocketErrorCodes.SocketError(60501099, 1099, "websocket未知异常"));
   }

   /**
    * Serializable like the outer class, and holds the message, the SDK code and the socket code.
    */
   public static class SocketError implements Serializable {
      private static final long serialVersionUID = 1L;
      private String errMsg;
      private int sdkCode;
      private int socketCode;

      /**
       * Records have no setters, so their values stay as constructed.
       */
      SocketError(int sdkCode, int socketCode, String errMsg) {
         this.socketCode = socketCode;
         this.errMsg = errMsg;
         this.sdkCode = sdkCode;
      }

      public String getErrMsg() {
         return this.errMsg;
      }

      public int getSdkCode() {
         return this.sdkCode;
      }

      public int getSocketCode() {
         return this.socketCode;
      }
   }
}
