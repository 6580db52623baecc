/*
 * Builds the iRiver database file from a list of AudioFileDescriptors. The file holds a 128-byte
 * header, then an index of 32-bit record offsets padded out to a fixed area, then the records back
 * to back.
 */
package com.veltavio.iriver.data;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Iterator;
import java.util.List;

public class DBUtil
{
  public static void writeDatabase(File output, List files) throws Exception
  {
    // write out all the records
    ByteArrayOutputStream headerstream = new ByteArrayOutputStream();
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    ByteArrayOutputStream indexstream = new ByteArrayOutputStream();

    // header
    DataUtil.writeString(headerstream,"iRivDB Ver 0.12",32);
    DataUtil.writeString(headerstream,"iRiver iHP-100 DB File",32);
    headerstream.write(DataUtil.getBytes(files.size()));
    // Two 32-byte strings, the 4-byte entry count and 60 zero bytes make 128 header bytes.
    DataUtil.pad(headerstream,60);

    // write the index
    int data_offset = 0;
    int index_mod64 = 0;
    int index_size = 0;

    Iterator i = files.iterator();
    while(i.hasNext())
    {
      // Each offset is the sum of getDataSize over the records before it, so the first offset is
      // 0.
      indexstream.write(DataUtil.getBytes(data_offset));   
      index_mod64 += 4;
      index_mod64 = index_mod64 % 64;
      index_size += 4;

      AudioFileDescriptor d = (AudioFileDescriptor) i.next();

      d.write(baos);
      data_offset += d.getDataSize();
    }

    // With 3 files the index holds 12 bytes, then 52 bytes reach the 64-byte boundary and 40916
    // more follow. When the file count is a multiple of 16, a full 64 bytes are added here.
    DataUtil.pad(indexstream,64 - index_mod64);
    DataUtil.pad(indexstream,40928 - index_size);
    DataUtil.writeString(indexstream,"Designed by iRiver",64);

    baos.flush();
    indexstream.flush();
    headerstream.flush();

    FileOutputStream fos = new FileOutputStream(output);

    fos.write(headerstream.toByteArray());
    fos.write(indexstream.toByteArray());
    fos.write(baos.toByteArray());

    fos.close();   
  }
}
