/*
 * Read-only view of a message's headers by name and of its raw body.
 */
package com.garritor;

import java.util.Iterator;

public interface HttpMessage {
   boolean hasHeader(String name);

   String getHeader(String name);

   Iterator<String> headerNames();

   byte[] getBody();
}
