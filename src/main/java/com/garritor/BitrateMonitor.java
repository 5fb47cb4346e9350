/*
 * Turns cumulative receive counters into per-interval video stats. Each updateSample call compares
 * new totals with the ones saved last time and, when the interval is usable, stores bitrate, loss,
 * jitter-buffer delay, frame rate and drop figures. Every call, whether usable or not, makes the
 * new totals the next baseline, so the first call only primes the state. Size and delay values
 * arrive through setters, and toJson reports them together with the last interval.
 */
package com.garritor;

import org.json.JSONException;
import org.json.JSONObject;

public class BitrateMonitor {
   private int sampleCount;
   private long timestamp;
   private int width;
   private int height;
   private int bitrateKbps;
   private double packetLossPercent;
   private double jitterBufferDelayMs;
   private double receivedFps;
   private long sampleStartTime;
   private long sampleEndTime;
   private long sampleDuration;
   private double droppedFramePercent;
   private long packetsLost;
   private long droppedFrames;
   private boolean active;
   /**
    * These baseline totals are written only by saveSample. prevPacketsB holds lostPackets,
    * prevLost holds frames and prevFrames holds jitterCount, and updateSample subtracts them in
    * the same pairing.
    */
   private long prevTimeMs;
   private long prevBytes;
   private long prevPackets;
   private long prevPacketsB;
   private long prevLost;
   private long prevDropped;
   private double prevJitterDelay;
   private long prevFrames;
   private int frameRate;
   private int netDelay;
   private long lastDelayTime;

   // True when any cumulative counter went backwards since the last saved sample.
   private boolean isCounterRollback(long bytes, long packets, long lostPackets, long frames, long framesDropped, double jitterDelay, long jitterCount) {
      return bytes < this.prevBytes || packets < this.prevPackets || lostPackets < this.prevPacketsB || frames < this.prevLost || framesDropped < this.prevDropped || jitterDelay < this.prevJitterDelay || jitterCount < this.prevFrames;
   }

   public boolean updateSample(long nowMs, long bytes, long packets, long lostPackets, long frames, long framesDropped, double jitterDelay, long jitterCount) {
      // Metrics are computed only when a baseline exists and no counter decreased. Otherwise the
      // code falls through, re-baselines and returns false.
      if (this.active && !this.isCounterRollback(bytes, packets, lostPackets, frames, framesDropped, jitterDelay, jitterCount)) {
         long prevTime = this.prevTimeMs;
         // A strictly later time keeps duration positive, so the divisions by duration below
         // cannot hit zero. An equal or earlier time leaves the previous metrics unchanged.
         if (nowMs > prevTime) {
            this.sampleStartTime = prevTime;
            this.sampleEndTime = nowMs;
            long duration = nowMs - prevTime;
            this.sampleDuration = duration;
            long bytesDelta = bytes - this.prevBytes;
            long packetsDelta = packets - this.prevPackets;
            long lostDelta = lostPackets - this.prevPacketsB;
            long framesDelta = frames - this.prevLost;
            long droppedDelta = framesDropped - this.prevDropped;
            double jitterDelta = jitterDelay - this.prevJitterDelay;
            long jitterCountDelta = jitterCount - this.prevFrames;
            // Bytes times 8 over milliseconds gives bits per millisecond, which equals kilobits
            // per second. For example, 125000 bytes in 1000 ms gives 1000000 / 1000 = 1000, and
            // integer division truncates the result.
            this.bitrateKbps = (int)(bytesDelta * 8L / duration);
            // Loss is measured against received plus lost packets in the interval. For example,
            // 990 received and 10 lost gives 10 * 100 / 1000 = 1.0, and with no packets at all the
            // loss is 0.
            long totalPackets = packetsDelta + lostDelta;
            if (totalPackets == 0L) {
               this.packetLossPercent = 0.0D;
            } else {
               this.packetLossPercent = (double)lostDelta * 100.0D / (double)totalPackets;
            }

            // This is the average added delay per count, scaled by 1000. A delta of 2.5 over 50
            // counts gives 50.0, and a zero count delta yields 0 instead of a division by zero.
            if (jitterCountDelta == 0L) {
               this.jitterBufferDelayMs = 0.0D;
            } else {
               this.jitterBufferDelayMs = jitterDelta * 1000.0D / (double)jitterCountDelta;
            }

            double framesReceived = (double)framesDelta;
            this.receivedFps = 1000.0D * framesReceived / (double)duration;
            // Drops are a share of the frames counted in the interval, so 3 dropped of 30 gives
            // 10.0. When no frames were counted the share is 0.
            if (framesDelta != 0L) {
               this.droppedFramePercent = (double)droppedDelta * 100.0D / framesReceived;
            } else {
               this.droppedFramePercent = 0.0D;
            }

            this.packetsLost = lostDelta;
            this.droppedFrames = droppedDelta;
            this.saveSample(nowMs, bytes, packets, lostPackets, frames, framesDropped, jitterDelay, jitterCount);
            return true;
         }
      }

      this.saveSample(nowMs, bytes, packets, lostPackets, frames, framesDropped, jitterDelay, jitterCount);
      return false;
   }

   public int getHeight() {
      return this.height;
   }

   public float getPacketLossPercent() {
      return (float)this.packetLossPercent;
   }

   public double getReceivedFps() {
      return this.receivedFps;
   }

   public int getSampleCount() {
      return this.sampleCount;
   }

   public long getTimestamp() {
      return this.timestamp;
   }

   public int getWidth() {
      return this.width;
   }

   /**
    * Clears only the computed metrics and marks the monitor inactive. Baselines, width, height,
    * sample count and delay values stay, so the next updateSample only records a fresh baseline.
    */
   public void reset() {
      this.active = false;
      this.sampleStartTime = 0L;
      this.sampleEndTime = 0L;
      this.sampleDuration = 0L;
      this.bitrateKbps = 0;
      this.packetLossPercent = 0.0D;
      this.jitterBufferDelayMs = 0.0D;
      this.receivedFps = 0.0D;
      this.droppedFramePercent = 0.0D;
      this.packetsLost = 0L;
      this.droppedFrames = 0L;
   }

   private void saveSample(long timeMs, long bytes, long packets, long lostPackets, long frames, long framesDropped, double jitterDelay, long jitterCount) {
      this.active = true;
      this.prevTimeMs = timeMs;
      this.prevBytes = bytes;
      this.prevPackets = packets;
      this.prevPacketsB = lostPackets;
      this.prevLost = frames;
      this.prevDropped = framesDropped;
      this.prevJitterDelay = jitterDelay;
      this.prevFrames = jitterCount;
   }

   public void setHeight(int height) {
      this.height = height;
   }

   public void setSampleCount(int sampleCount) {
      this.sampleCount = sampleCount;
   }

   public void setWidth(int width) {
      this.width = width;
   }

   public void setTimestamp(long timestamp) {
      this.timestamp = timestamp;
   }

   public int getBitrateKbps() {
      return this.bitrateKbps;
   }

   public void setFrameRate(int frameRate) {
      this.frameRate = frameRate;
   }

   public void setLastDelayTime(long lastDelayTime) {
      this.lastDelayTime = lastDelayTime;
   }

   /**
    * Several metrics appear twice under different keys. packetLossRate is the percentage divided
    * by 100, so 1.0 becomes 0.01. A JSONException, such as one raised by a NaN double, stops
    * filling early, and the keys added so far are still returned.
    */
   public String toJson(double decodeTime, double decodeDelay) {
      JSONObject json = new JSONObject();

      try {
         json.put("sampleStartTimeMs", this.sampleStartTime);
         json.put("sampleEndTimeMs", this.sampleEndTime);
         json.put("sampleDurationMs", this.sampleDuration);
         json.put("bitrateKbps", (long)this.bitrateKbps);
         json.put("packetLossPercent", this.packetLossPercent);
         json.put("packetsLost", this.packetsLost);
         json.put("jitterBufferDelayMs", this.jitterBufferDelayMs);
         json.put("receivedFps", this.receivedFps);
         json.put("droppedFrames", this.droppedFrames);
         json.put("droppedFramePercent", this.droppedFramePercent);
         json.put("width", (long)this.width);
         json.put("height", (long)this.height);
         json.put("netDelay", (long)this.netDelay);
         json.put("lastDelayTime", this.lastDelayTime);
         json.put("frameDecodeTime", decodeTime);
         json.put("frameDecodeDelay", decodeDelay);
         json.put("bitrate", (long)this.bitrateKbps);
         json.put("fps", this.receivedFps);
         json.put("packetLossRate", this.packetLossPercent / 100.0D);
         json.put("jitterBufferDelay", this.jitterBufferDelayMs);
         json.put("renderedFrameRate", this.receivedFps);
      } catch (JSONException e) {
      }

      return json.toString();
   }

   public int getFrameRate() {
      return this.frameRate;
   }

   public void setNetDelay(int netDelay) {
      this.netDelay = netDelay;
   }

   public void resetLatency(long value) {
   }
}
