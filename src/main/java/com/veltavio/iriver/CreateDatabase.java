package com.veltavio.iriver;

import com.veltavio.iriver.data.AudioFileDescriptor;
import com.veltavio.iriver.data.DBUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * Builds an iriver database by scanning a directory tree for .ogg files and reading their tags
 * with the external oggtst tool.
 */
public class CreateDatabase
{
  private static  DecimalFormat intformat = 
    new DecimalFormat("###,###,###,##0");
  private static  DecimalFormat numformat = 
    new DecimalFormat("###,###,###,##0.00");

  private static final String UNKNOWN = "Unknown";
  private static final boolean verbose = false;

  private static List getFiles(String folder) throws Exception
  {
    List files = new LinkedList();
    File dir = new File(folder);

    // The extra 1 also strips the separator after the base directory, so "/mnt/iriver/a/b.ogg"
    // under "/mnt/iriver" becomes "a/b.ogg".
    CreateDatabase.addFiles(files,dir.getAbsolutePath().length() + 1, dir);

    return files;
  }

  private static AudioFileDescriptor getOggInfo(File f, String iriverPath) 
    throws Exception
  {
    System.out.println("Loading " + f.getPath());

    // read the tags as printed by the external "oggtst" tool; its errors go to our stderr, so
    // they can't fill a pipe and block it
    Process p = new ProcessBuilder("oggtst",f.getAbsolutePath())
      .redirectError(ProcessBuilder.Redirect.INHERIT).start();
    p.getOutputStream().close();
    BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));

    String line;
    String album = UNKNOWN;
    String track = UNKNOWN;
    String artist = UNKNOWN;
    String genre = UNKNOWN;

    while((line = br.readLine()) != null)
    {
      // The text after the first "=" is trimmed; a tag that appears twice keeps its last value.
      // Tag names match in any case, as Vorbis comment names do.
      String name = line.toLowerCase(Locale.ROOT);
      if(name.startsWith("title="))
        track = line.substring(line.indexOf("=")+1).trim();
      else if(name.startsWith("artist="))
        artist = line.substring(line.indexOf("=")+1).trim();
      else if(name.startsWith("album="))
        album = line.substring(line.indexOf("=")+1).trim();
      else if(name.startsWith("genre="))
        genre = line.substring(line.indexOf("=")+1).trim();
    }

    br.close();
    p.waitFor();

    // Exits only when all four tags are still missing; any single tag found is enough, and the
    // rest stay "Unknown".
    if(UNKNOWN.equals(track) && UNKNOWN.equals(artist) && 
       UNKNOWN.equals(album) && UNKNOWN.equals(genre))
    {
      System.err.println("DOH!!!  Something has gone wrong.  Can't get info from this file");
      System.exit(1);
    }

    return new AudioFileDescriptor(iriverPath,album,track,artist,genre);      
  }

  /**
   * listFiles returns null for an unreadable folder, which is left out with a warning.
   */
  private static void addFiles(List files, int prefixLen, File folder) throws Exception
  {
    File[] f = folder.listFiles();
    if(f == null)
    {
      System.err.println("Can't read " + folder + ", left out");
      return;
    }

    // Sorting keeps the database order stable from run to run, since listFiles gives no fixed
    // order.
    Arrays.sort(f);     // make sure they are in order

    for(int i=0; i<f.length; i++)
    {
      if(f[i].isDirectory()) 
        addFiles(files,prefixLen,f[i]);
      else // regular file
      {
        String path = f[i].getAbsolutePath().substring(prefixLen);
        if(path.endsWith(".ogg"))
          files.add(getOggInfo(f[i], "\\" + path.replace('/','\\')));
      }
    }
  }

  public static void main(String[] args)
  {
    if(args.length != 2)
    {
      System.out.println("Usage: CreateDatabase basedir " + 
        "iriverdatabase");
      System.exit(1);
    }

    String basedir = args[0];
    String iriverfile = args[1];

    try
    {
      // load the files below the base directory
      System.out.println("Loading files from " + basedir);

      long time = System.currentTimeMillis();

      List filelist = getFiles(basedir);

      time = System.currentTimeMillis() - time;

      System.out.println("Loaded " + intformat.format(filelist.size()) + 
        " files in " + numformat.format(time/1000.0) + "s");

      // write the iriver database
      File iriverdb = new File(iriverfile);
      DBUtil.writeDatabase(iriverdb,filelist);
      System.out.println("Wrote " + 
           numformat.format(iriverdb.length()/1024.0) + " KB" + 
        " to " + iriverdb);
    }
    catch(Exception e)
    { e.printStackTrace(); System.exit(1); }
  }
}
