/*
 * Holds aggregate network-quality counters for delay, packet loss, receive-frame delay and
 * reconnects, and renders them as a JSON string in toString. The fields are package-private and
 * this class has no setters. toString reads each reported value through its getter, reports
 * reconnectMinNum as 0 while it still holds its starting value, and leaves out the two history
 * keys while their builders are null.
 */
package com.garritor;

import org.json.JSONException;
import org.json.JSONObject;

public class ConnectionStats {
   /**
    * windowSize, the three thresholds and packetLossAccum have defaults here, but none of them
    * appears in the toString output.
    */
   int windowSize = 100;
   long netDelayNum = 0L;
   int netDelayMax = 0;
   int netDelayAverage = 0;
   long delayThresholdMs = 0L;
   long netDelayThresholdExceededNum = 0L;
   float packetLossThreshold = 0.001F;
   int packetLossRateNum = 0;
   float packetLossRateMax = 0.0F;
   float packetLossAverage = 0.0F;
   float packetLossAccum = 0.0F;
   long packetLossSampleNum = 0L;
   int frameDelayThreshold = 100;
   long receiveFrameDelayNum = 0L;
   int receiveFrameDelayMax = 0;
   int receiveFrameDelayAverage = 0;
   long receiveFrameDelayTotal = 0L;
   long receiveFrameDelaySampleNum = 0L;
   /**
    * This stays null until something assigns a builder. toString passes the builder object itself
    * to put, and org.json drops a key whose value is null, so qualityChangeInfo is absent until
    * then.
    */
   StringBuilder qualityChangeInfo = null;
   int reconnectNum = 0;
   int reconnectMaxNum = 0;
   int reconnectMinNum = 8;
   int reconnectAverageNum = 0;
   long reconnectTotalTime = 0L;
   long reconnectMaxTime = 0L;
   long reconnectMinTime = 0L;
   int reconnectMinAverageTime = 0;
   StringBuilder reconnectHistoryNum = null;
   StringBuilder reconnectHistoryTime = null;
   long lastReconnectTime = 0L;

   public int getNetDelayAverage() {
      return this.netDelayAverage;
   }

   public int getNetDelayMax() {
      return this.netDelayMax;
   }

   public long getNetDelayNum() {
      return this.netDelayNum;
   }

   public long getNetDelayThresholdExceededNum() {
      return this.netDelayThresholdExceededNum;
   }

   public float getPacketLossAverage() {
      return this.packetLossAverage;
   }

   public float getPacketLossRateMax() {
      return this.packetLossRateMax;
   }

   public int getPacketLossRateNum() {
      return this.packetLossRateNum;
   }

   public long getPacketLossSampleNum() {
      return this.packetLossSampleNum;
   }

   /**
    * Returns the stored builder itself, so appending to the result changes what toString later
    * reports.
    */
   public StringBuilder getQualityChangeInfo() {
      return this.qualityChangeInfo;
   }

   public int getReceiveFrameDelayAverage() {
      return this.receiveFrameDelayAverage;
   }

   public int getReceiveFrameDelayMax() {
      return this.receiveFrameDelayMax;
   }

   public long getReceiveFrameDelayNum() {
      return this.receiveFrameDelayNum;
   }

   public long getReceiveFrameDelaySampleNum() {
      return this.receiveFrameDelaySampleNum;
   }

   public int getReconnectAverageNum() {
      return this.reconnectAverageNum;
   }

   /**
    * Returns the live builder rather than a copy, as getReconnectHistoryTime does.
    */
   public StringBuilder getReconnectHistoryNum() {
      return this.reconnectHistoryNum;
   }

   public StringBuilder getReconnectHistoryTime() {
      return this.reconnectHistoryTime;
   }

   public int getReconnectMaxNum() {
      return this.reconnectMaxNum;
   }

   public long getReconnectMaxTime() {
      return this.reconnectMaxTime;
   }

   public int getReconnectMinAverageTime() {
      return this.reconnectMinAverageTime;
   }

   public int getReconnectMinNum() {
      return this.reconnectMinNum;
   }

   public long getReconnectMinTime() {
      return this.reconnectMinTime;
   }

   public int getReconnectNum() {
      return this.reconnectNum;
   }

   /**
    * int and long values go in as JSON numbers, and float values are widened to double by put.
    */
   public String toString() {
      JSONObject json = new JSONObject();

      try {
         json.put("netWorkDelayNum", this.getNetDelayNum());
         json.put("netWorkDelayMaxValue", this.getNetDelayMax());
         json.put("netWorkDelayAverageValue", this.getNetDelayAverage());
         json.put("netWorkDelayThresholdExceededNum", this.getNetDelayThresholdExceededNum());
         json.put("packetLossRateNum", this.getPacketLossRateNum());
         json.put("packetLossRateMaxValue", this.getPacketLossRateMax());
         json.put("packetLossAverageValue", this.getPacketLossAverage());
         json.put("packetLossSampleNum", this.getPacketLossSampleNum());
         json.put("receiveFrameDelayNum", this.getReceiveFrameDelayNum());
         json.put("receiveFrameDelayMaxValue", this.getReceiveFrameDelayMax());
         json.put("receiveFrameDelayAverageValue", this.getReceiveFrameDelayAverage());
         json.put("receiveFrameDelaySampleNum", this.getReceiveFrameDelaySampleNum());
         json.put("qualityChangeInfo", this.getQualityChangeInfo());
         json.put("reconnectNum", this.getReconnectNum());
         json.put("reconnectMaxNum", this.getReconnectMaxNum());
         int minNum;
         // 8 is the initial value, meaning no reconnect has been recorded yet
         if (this.getReconnectMinNum() == 8) {
            minNum = 0;
         } else {
            minNum = this.getReconnectMinNum();
         }

         json.put("reconnectMinNum", minNum);
         json.put("reconnectAverageNum", this.getReconnectAverageNum());
         json.put("reconnectMaxTime", this.getReconnectMaxTime());
         json.put("reconnectMinTime", this.getReconnectMinTime());
         json.put("reconnectMinAverageTime", this.getReconnectMinAverageTime());
         // These builders are turned into strings with toString, so the null checks keep an unset
         // history from throwing.
         if (this.reconnectHistoryNum != null) {
            json.put("reconnectHistoryNum", this.getReconnectHistoryNum().toString());
         }

         if (this.reconnectHistoryTime != null) {
            json.put("reconnectHistoryTime", this.getReconnectHistoryTime().toString());
         }
      } catch (JSONException e) {
         e.printStackTrace();
      }

      return json.toString();
   }
}
