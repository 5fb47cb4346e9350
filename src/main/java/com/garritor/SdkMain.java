/*
 * Entry object that exposes a version string and a per-instance transport. Constructing one also
 * creates a Bootstrapper whose reference is not kept.
 */
package com.garritor;

public class SdkMain implements SdkApi {
   private final Transport channel = new DefaultTransport();
   public static String version = "2.0.99";

   public SdkMain() {
      new Bootstrapper();
   }

   public void start() {
   }

   public String getVersion() {
      return version;
   }

   public Transport getChannel() {
      return this.channel;
   }
}
