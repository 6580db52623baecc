/*
 * Holds one song's path, disc title and tags and writes them in the same record layout as
 * AudioFileDescriptor.
 */
package com.veltavio.iriver.data;

import java.io.IOException;
import java.io.OutputStream;

public class FileDescriptor
{
  private String fileName = null;
  private String trackName = null;
  private String artist = null;
  private String discTitle = null;
  private String genre = null;

  public FileDescriptor(String fileName, String discTitle, 
                        String trackName, String artist, String genre)
  {
    this.fileName = fileName;
    this.trackName = trackName;
    this.discTitle = discTitle;
    this.artist = artist;
    this.genre = genre;
  }

  public String getFileName()
  { return fileName; }

  public String getDiscTitle()
  { return discTitle; }

  public String getTrackName()
  { return trackName; }

  public String getArtist()
  { return artist; }

  public String getGenre()
  { return genre; }

  /**
   * The five 16-bit little-endian length fields hold the bare character counts. The zero byte
   * written after each string is not included in them, although getDataSize still counts it.
   */
  public void write(OutputStream out) throws IOException
  {
    out.write(DataUtil.getBytes((short) fileName.length()));
    out.write(DataUtil.getBytes((short) trackName.length()));
    out.write(DataUtil.getBytes((short) artist.length()));
    out.write(DataUtil.getBytes((short) discTitle.length()));
    out.write(DataUtil.getBytes((short) genre.length()));

    DataUtil.writeString(out,fileName);
    out.write(0);
    DataUtil.writeString(out,trackName);
    out.write(0);
    DataUtil.writeString(out,artist);
    out.write(0);
    DataUtil.writeString(out,discTitle);
    out.write(0);
    DataUtil.writeString(out,genre);
    out.write(0);
  }

  /**
   * Ten length bytes, five terminators and one byte per character: file, track, artist, disc title
   * and genre of 6, 1, 1, 1 and 1 characters take 25 bytes.
   */
  public int getDataSize()
  {
    return 15 + fileName.length() + trackName.length() + artist.length() + discTitle.length() + genre.length();
  }

}
