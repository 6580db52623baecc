/*
 * Writes a small Rhythmbox-style XML library to a temporary folder, runs
 * ConvertRhythmboxDatabase.main on it with the base folder "/mnt/iriver", and reads the resulting
 * database back through DatabaseFile.read to check each record's path and tags. The node and write
 * helpers are also reused by the playlist test.
 */
package com.veltavio.iriver;

import static org.junit.Assert.assertArrayEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConvertRhythmboxDatabaseTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * A library node with the given properties; a null location leaves that property out.
   */
  static String node(String id, String title, String genre, String artist, String album,
                     String location)
  {
    // Property ids 0, 2, 3, 4 and 12 carry title, genre, artist, album and location; values go in
    // unescaped, so they must hold no XML markup characters.
    return "<node id=\"" + id + "\">" +
      "<property id=\"0\">" + title + "</property>" +
      "<property id=\"2\">" + genre + "</property>" +
      "<property id=\"3\">" + artist + "</property>" +
      "<property id=\"4\">" + album + "</property>" +
      (location == null ? "" : "<property id=\"12\">" + location + "</property>") +
      "</node>";
  }

  static File write(File file, String xml) throws Exception
  {
    Files.write(file.toPath(), xml.getBytes(StandardCharsets.UTF_8));
    return file;
  }

  @Test
  public void convertsCompleteNodesToRecords() throws Exception
  {
    File library = write(tmp.newFile("rhythmdb.xml"), "<rhythmdb>" +
      node("1", "Song A", "Rock", "Band", "First", "file:///mnt/iriver/Music/a.ogg") +
      node("2", "No File", "Rock", "Band", "First", null) +
      node("3", "Song B", "Jazz", "Trio", "Second", "file:///mnt/iriver/Music/Jazz/b.ogg") +
      node("4", "Song C", "Pop", "My Band", "Third", "file:///mnt/iriver/My%20Band/c+d.ogg") +
      node("5", "Song D", "Pop", "Elsewhere", "Fourth", "file:///home/me/d.ogg") +
      "</rhythmdb>");
    File db = new File(tmp.getRoot(), "iriver.db");

    ConvertRhythmboxDatabase.main(new String[]{library.getPath(), "/mnt/iriver", db.getPath()});

    // Four records come from five nodes: node 2 has no location and is dropped, and read checks
    // that the header count is 4 and that the file ends after the fourth record.
    List<String[]> records = DatabaseFile.read(db, 4);
    assertArrayEquals(new String[]{"\\Music\\a.ogg", "Song A", "Band", "First", "Rock"},
                      records.get(0));
    assertArrayEquals(new String[]{"\\Music\\Jazz\\b.ogg", "Song B", "Trio", "Second", "Jazz"},
                      records.get(1));
    // %-escapes are decoded, and a path outside basedir is kept whole
    assertArrayEquals(new String[]{"\\My Band\\c+d.ogg", "Song C", "My Band", "Third", "Pop"},
                      records.get(2));
    assertArrayEquals(new String[]{"\\home\\me\\d.ogg", "Song D", "Elsewhere", "Fourth", "Pop"},
                      records.get(3));
  }
}
