/*
 * Stores HTTP headers in a map ordered case-insensitively, so lookups ignore the case of the name.
 */
package com.garritor;

import java.util.Collections;
import java.util.Iterator;
import java.util.TreeMap;

public class DefaultHttpHeaders implements HttpMessage {
   private TreeMap<String, String> headers;
   private byte[] body;

   public DefaultHttpHeaders() {
      this.headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
   }

   /**
    * Adding a name that differs only in case replaces the earlier value, and TreeMap keeps the
    * first key spelling.
    */
   public void addHeader(String name, String value) {
      this.headers.put(name, value);
   }

   public Iterator<String> headerNames() {
      return Collections.unmodifiableSet(this.headers.keySet()).iterator();
   }

   public byte[] getBody() {
      return this.body;
   }

   public boolean hasHeader(String name) {
      return this.headers.containsKey(name);
   }

   public String getHeader(String name) {
      String value = this.headers.get(name);
      // A missing header reads as an empty string, and hasHeader tells that apart from a present
      // empty value.
      return value == null ? "" : value;
   }
}
