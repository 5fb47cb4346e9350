/*
 * Two-value role that marks a connection as the client end or the server end.
 */
package com.garritor;

public enum ConnectionRole {
   CLIENT,
   SERVER;
}
