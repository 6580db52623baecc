/*
 * Command-line converter that reads a Rhythmbox XML library through RBDatabase and passes the
 * resulting list to DBUtil.writeDatabase to build the iRiver database file. RBDatabase gives one
 * AudioFileDescriptor for each complete song entry, with its path made relative to the base
 * directory. The tool prints the entry count, the load time and the size of the output file. It
 * exits with status 1 on a wrong argument count or on any exception.
 */
package com.veltavio.iriver;

import com.veltavio.iriver.data.DBUtil;
import com.veltavio.iriver.data.RBDatabase;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

public class ConvertRhythmboxDatabase
{
  public ConvertRhythmboxDatabase() { }

  private static DecimalFormat intformat = 
    new DecimalFormat("###,###,###,##0");
  private static DecimalFormat numformat = 
    new DecimalFormat("###,###,###,##0.00");

  public static void main(String[] args)
  { 
    if(args.length != 3)
    {
      System.out.println("Usage: ConvertRhythmboxDatabase rhythmboxdb " + 
        "basedir iriverdatabase");
      System.out.println("  Converts \"rhytmboxdb\" into " + 
        "\"iriverdatabase\"");
      System.out.println("  \"basedir\" should be the base directory of " + 
        "the iriver unit");

      System.exit(1);
    }

    String rbinfile = args[0];
    String prefix = args[1];
    String iriverfile = args[2];

    try
    {
      // parse the rhythmbox file
      System.out.println("Parsing rhythmbox database " + rbinfile);

      long time = System.currentTimeMillis();

      // Verbose loading prints each decoded path as it is read. The prefix is removed only from
      // paths that start with it, so files outside the base directory keep their full path.
      RBDatabase rb = new RBDatabase(new File(rbinfile), prefix, true);
      List files = rb.getDescriptors();

      time = System.currentTimeMillis() - time;

      System.out.println("Loaded " + intformat.format(files.size()) + 
        " files in " + numformat.format(time/1000.0) + "s");

      // write the iriver database
      File iriverdb = new File(iriverfile);
      DBUtil.writeDatabase(iriverdb,files);

      System.out.println("Wrote " + 
           numformat.format(iriverdb.length()/1024.0) + " KB" + 
        " to " + iriverdb);
    }
    catch(Exception e)
    { e.printStackTrace(); System.exit(1); }
  }
}
