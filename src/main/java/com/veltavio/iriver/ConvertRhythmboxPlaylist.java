/*
 * Turns a Rhythmbox playlist into a plain text playlist of device paths, one per line. It first
 * loads the library with RBDatabase to get a map from node id to AudioFileDescriptor. It then
 * reads each node_pointer child of the playlist's root element, looks its id up in that map and
 * writes that descriptor's backslash-separated file name. Entries come out in playlist order, and
 * an id that cannot be found ends the run with status 1.
 */
package com.veltavio.iriver;

import com.veltavio.iriver.data.AudioFileDescriptor;
import com.veltavio.iriver.data.RBDatabase;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.Map;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class ConvertRhythmboxPlaylist
{
  public ConvertRhythmboxPlaylist() { }

  private static DecimalFormat intformat = 
    new DecimalFormat("###,###,###,##0");
  private static DecimalFormat numformat = 
    new DecimalFormat("###,###,###,##0.00");

  public static void main(String[] args)
  { 
    if(args.length != 4)
    {
      System.out.println("Usage: ConvertRhythmboxPlaylist rhythmboxdb " +
            "rhythmboxplaylist basedir outputplaylist");
      System.exit(1);
    }

    String rbinfile = args[0];
    String rbinplaylist = args[1];
    String prefix = args[2];
    String iriverplaylist = args[3];

    try
    {
      // parse the rhythmbox file
      System.out.println("Parsing rhythmbox database " + rbinfile);

      long time = System.currentTimeMillis();

      RBDatabase rb = new RBDatabase(new File(rbinfile), prefix, false);
      // Only library nodes that carry all five wanted properties are in this map, so the count
      // printed below is of those nodes.
      Map nodes = rb.getNodeMap();

      time = System.currentTimeMillis() - time;

      System.out.println("Loaded " + intformat.format(nodes.size()) + 
        " files in " + numformat.format(time/1000.0) + "s");

      // The output file is opened before the playlist is parsed, so it is created or emptied even
      // when parsing later fails.
      PrintWriter pw = new PrintWriter(new FileWriter(new File(iriverplaylist)));

      // now actually parse and convert the playlist
      System.out.println("Parsing rhythmbox playlist " + rbinplaylist);
      time = System.currentTimeMillis();

      Element root = new SAXBuilder().build(new File(rbinplaylist)).getRootElement();
      java.util.List l = root.getChildren(RBDatabase.NODE_POINTER);

      int items = 0;

      Iterator i = l.iterator();
      while(i.hasNext())
      {
        Element e = (Element) i.next();
        String id = e.getAttributeValue(RBDatabase.ID);

        AudioFileDescriptor fd = (AudioFileDescriptor) nodes.get(id);
        // A pointer to a library node that was left out of the map because it lacks a property
        // also ends up here.
        if(fd == null)
        {
          System.out.println("Can't find node referece for ID=" + id);
          System.out.println("Can't convert this playlist.... maybe it references files");
          System.out.println("from another rhythmbox database?");
          System.exit(1);
        }

        pw.println(fd.getFileName());
        ++items;
      }

      pw.flush();
      pw.close();

      time = System.currentTimeMillis() - time;
      System.out.println("Read and converted " + intformat.format(items) + 
          " playlist entries in " + numformat.format(time/1000.0) + "s");
    }
    catch(Exception e)
    { e.printStackTrace(); System.exit(1); }
  }
}
