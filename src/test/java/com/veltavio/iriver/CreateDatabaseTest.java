/*
 * Encodes tagged Ogg Vorbis files with the external oggenc tool into a temporary base folder, runs
 * CreateDatabase.main on that folder, and reads the database back with DatabaseFile.read. The test
 * needs oggenc on the PATH; a missing tool or a nonzero exit fails it.
 */
package com.veltavio.iriver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CreateDatabaseTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Encodes a tenth of a second of silence into an .ogg file with oggenc (vorbis-tools), tagged
   * with the given "name=value" comments.
   */
  private void oggenc(File out, String... comments) throws Exception
  {
    File raw = new File(tmp.getRoot(), "silence.raw");
    // 1600 zero bytes of 16-bit mono raw audio at 8000 Hz are 800 samples, the tenth of a second;
    // the same file is overwritten on each call.
    Files.write(raw.toPath(), new byte[1600]);
    out.getParentFile().mkdirs();
    List<String> command = new ArrayList<String>(Arrays.asList("oggenc", "-Q", "-r", "-C", "1",
      "-R", "8000", "-o", out.getPath(), raw.getPath()));
    for(String comment : comments)
      command.addAll(1, Arrays.asList("-c", comment));
    Process p = new ProcessBuilder(command).inheritIO().start();
    assertEquals(0, p.waitFor());
  }

  @Test
  public void readsTagsOfOggFilesBelowTheBaseFolder() throws Exception
  {
    File base = tmp.newFolder("iriver");
    oggenc(new File(base, "Rock/a.ogg"), "title=Song A", "artist=Band", "album=First",
           "genre=Rock");
    // tag names in capitals, as many taggers write them
    oggenc(new File(base, "Jazz/b c.ogg"), "TITLE=Song B", "ARTIST=My Trio", "Album=Second",
           "GENRE=Jazz");
    Files.write(new File(base, "Rock/notes.txt").toPath(), "not music".getBytes("US-ASCII"));
    File db = new File(tmp.getRoot(), "iriver.db");

    CreateDatabase.main(new String[]{base.getPath(), db.getPath()});

    // The text file yields no record, and "\Jazz" comes first although it was encoded second.
    List<String[]> records = DatabaseFile.read(db, 2);
    assertArrayEquals(new String[]{"\\Jazz\\b c.ogg", "Song B", "My Trio", "Second", "Jazz"},
                      records.get(0));
    assertArrayEquals(new String[]{"\\Rock\\a.ogg", "Song A", "Band", "First", "Rock"},
                      records.get(1));
  }
}
