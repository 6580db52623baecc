/*
 * Checks that ConvertRhythmboxPlaylist.main resolves each playlist entry through the library's
 * node ids and writes one player path per line, in the order the playlist lists them.
 */
package com.veltavio.iriver;

import static com.veltavio.iriver.ConvertRhythmboxDatabaseTest.node;
import static com.veltavio.iriver.ConvertRhythmboxDatabaseTest.write;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConvertRhythmboxPlaylistTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void writesPlayerPathsInPlaylistOrder() throws Exception
  {
    File library = write(tmp.newFile("rhythmdb.xml"), "<rhythmdb>" +
      node("7", "Song A", "Rock", "Band", "First", "file:///mnt/iriver/Music/a.ogg") +
      node("9", "Song B", "Jazz", "Trio", "Second", "file:///mnt/iriver/Music/b.ogg") +
      "</rhythmdb>");
    // The pointers name node 9 before node 7, the reverse of the library order, so the output
    // order can only come from the playlist.
    File playlist = write(tmp.newFile("playlist.xml"),
      "<playlist><node_pointer id=\"9\"/><node_pointer id=\"7\"/></playlist>");
    File out = new File(tmp.getRoot(), "playlist.txt");

    // Arguments are the library, the playlist, the base folder and the output file.
    ConvertRhythmboxPlaylist.main(new String[]{library.getPath(), playlist.getPath(),
                                               "/mnt/iriver", out.getPath()});

    assertEquals(Arrays.asList("\\Music\\b.ogg", "\\Music\\a.ogg"),
                 Files.readAllLines(out.toPath()));
  }
}
