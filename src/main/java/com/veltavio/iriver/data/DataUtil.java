/*
 * Low-level helpers that write zero padding, US-ASCII strings and little-endian integers for the
 * database header and records.
 */
package com.veltavio.iriver.data;

import java.io.IOException;
import java.io.OutputStream;

public class DataUtil
{
  private static final String CHARSET = "US-ASCII";

  public static final void pad(OutputStream out, int paddingNeeded) throws IOException
  {
    for(int i=0; i<paddingNeeded; i++)
      out.write(0);
  }

  public static final void writeString(OutputStream out, String v) throws IOException
  {
    writeString(out,v,v.length());
  }

  public static final void writeString(OutputStream out, String v, int fixedSize) throws IOException
  {
    out.write(v.getBytes(CHARSET));
    // Padding is counted in characters. A string at least fixedSize long gets no padding and is
    // written whole.
    DataUtil.pad(out, fixedSize - v.length());
  }

  // little-endian byte order
  public static final byte[] getBytes(short s)
  {
    byte[] b = new byte[2];
    for(int i=0; i<b.length; i++)
      b[(b.length-1) - i] = 
        (byte) (0xFF & (s >> (8 * (b.length-1) - 8*i)));
    return b;
  }

  // little-endian byte order
  public static final byte[] getBytes(int s)
  {
    // Index 0 receives the lowest byte, so 0x01020304 becomes 04 03 02 01.
    byte[] b = new byte[4];
    for(int i=0; i<b.length; i++)
      b[(b.length-1) - i] = 
        (byte) (0xFF & (s >> (8 * (b.length-1) - 8*i)));
    return b;
  }

}
