package com.veltavio.iriver;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a written iriver database back for the tests, checking its header, index and banner on
 * the way; each record comes back as its five strings: file, title, artist, album, genre.
 */
class DatabaseFile
{
  static List<String[]> read(File db, int count) throws Exception
  {
    byte[] b = Files.readAllBytes(db.toPath());
    ByteBuffer buf = ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN);
    // The header holds two zero-padded 32-byte strings, then the record count as a little-endian
    // int at 64.
    assertEquals("iRivDB Ver 0.12", string(b, 0, 32));
    assertEquals("iRiver iHP-100 DB File", string(b, 32, 32));
    assertEquals(count, buf.getInt(64));

    // the records follow the 64-byte banner field that closes the index
    int banner = new String(b, StandardCharsets.ISO_8859_1).indexOf("Designed by iRiver");
    assertEquals("Designed by iRiver", string(b, banner, 64));
    int data = banner + 64;

    List<String[]> records = new ArrayList<String[]>();
    int offset = 0;
    for(int r=0; r<count; r++)
    {
      // The index starts at 128. Offsets count from the start of the record data, so the first is
      // 0.
      assertEquals("index entry " + r, offset, buf.getInt(128 + 4*r));
      // A record opens with five 2-byte lengths, 10 bytes, before its strings.
      int p = data + offset + 10;
      String[] fields = new String[5];
      for(int f=0; f<5; f++)
      {
        // each length counts the string's terminating zero byte
        int len = buf.getShort(data + offset + 2*f);
        fields[f] = new String(b, p, len - 1, StandardCharsets.US_ASCII);
        assertEquals(0, b[p + len - 1]);
        p += len;
      }
      records.add(fields);
      offset = p - data;
    }
    // The file must end exactly after the last record.
    assertEquals(b.length, data + offset);
    return records;
  }

  private static String string(byte[] b, int start, int size)
  {
    String s = new String(b, start, size, StandardCharsets.US_ASCII);
    // A field with no zero byte makes indexOf return -1 and substring throw.
    return s.substring(0, s.indexOf(0));
  }
}
