/*
 * Checked exception carrying a preferred size, which callers read back through getPreferredSize.
 */
package com.garritor;

public class BufferSizeException extends Exception {
   private static final long serialVersionUID = 7330519489840500997L;
   private final int preferredSize;

   public BufferSizeException(int preferredSize) {
      this.preferredSize = preferredSize;
   }

   public int getPreferredSize() {
      return this.preferredSize;
   }
}
