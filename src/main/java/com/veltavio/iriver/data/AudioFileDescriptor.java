/*
 * Holds one song's device path and tags and writes them out as one record of the iRiver database
 * that DBUtil assembles.
 */
package com.veltavio.iriver.data;

import java.io.IOException;
import java.io.OutputStream;

public class AudioFileDescriptor
{
  private String fileName = null;
  private String trackName = null;
  private String artist = null;
  private String album = null;
  private String genre = null;

  public AudioFileDescriptor(String fileName, String album, 
                        String trackName, String artist, String genre)
  {
    this.fileName = fileName;
    this.trackName = trackName;
    this.album = album;
    this.artist = artist;
    this.genre = genre;
  }

  public String getFileName()
  { return fileName; }

  public String getAlbum()
  { return album; }

  public String getTrackName()
  { return trackName; }

  public String getArtist()
  { return artist; }

  public String getGenre()
  { return genre; }

  /**
   * Writes five little-endian 16-bit lengths, each counting its string plus the terminating zero,
   * then the strings in the same order, each followed by a zero byte. That order is file name,
   * track, artist, album, genre, while the constructor takes album before track name.
   */
  public void write(OutputStream out) throws IOException
  {
    out.write(DataUtil.getBytes((short) (fileName.length() + 1)));
    out.write(DataUtil.getBytes((short) (trackName.length() + 1)));
    out.write(DataUtil.getBytes((short) (artist.length() + 1)));
    out.write(DataUtil.getBytes((short) (album.length() + 1)));
    out.write(DataUtil.getBytes((short) (genre.length() + 1)));

    DataUtil.writeString(out,fileName);
    out.write(0);
    DataUtil.writeString(out,trackName);
    out.write(0);
    DataUtil.writeString(out,artist);
    out.write(0);
    DataUtil.writeString(out,album);
    out.write(0);
    DataUtil.writeString(out,genre);
    out.write(0);
  }

  /**
   * This matches the bytes that write emits: 10 for the lengths, 5 for the terminators and one per
   * character. For example, strings of 6, 1, 1, 1 and 1 characters give 25 bytes.
   */
  public int getDataSize()
  {
    return 15 + fileName.length() + trackName.length() + artist.length() + album.length() + genre.length();
  }
}
