/*
 * Parses a Rhythmbox XML library with JDOM and keeps one AudioFileDescriptor for each node that
 * has title, file, genre, artist and album properties. The descriptors are kept in library order
 * in a list and also in a map keyed by the node's id attribute. The list feeds the database
 * writer, and the map resolves playlist pointers.
 */
package com.veltavio.iriver.data;

import java.io.File;
import java.net.URI;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class RBDatabase
{
  public static final String TRACK_NAME_ID = "0";
  public static final String FILE_NAME_ID = "12";
  public static final String GENRE_ID = "2";
  public static final String ARTIST_ID = "3";
  public static final String ALBUM_ID = "4";
  public static final String ID = "id";
  public static final String PROPERTY = "property";
  public static final String NODE = "node";
  public static final String NODE_POINTER = "node_pointer";

  private List descriptors = new LinkedList();
  private Map nodeMap = new HashMap();

  public RBDatabase(File src, String prefix, boolean verbose) throws Exception
  {
    // parse the library file
    Element root = new SAXBuilder().build(src).getRootElement();
    List l = root.getChildren(NODE);

    Iterator i = l.iterator();
    while(i.hasNext())
    {
      Element e = (Element) i.next();
  
      String id = e.getAttributeValue(ID);
      String title = null;
      String file = null;
      String genre = null;
      String artist = null;
      String album = null;

      // A property id that appears more than once keeps the text of its last occurrence.
      Iterator j = e.getChildren(PROPERTY).iterator();
      while(j.hasNext())
      {
        Element f = (Element) j.next();
        String propid = f.getAttributeValue(ID);

        if(TRACK_NAME_ID.equals(propid))
          title = f.getText();
        else if(FILE_NAME_ID.equals(propid))
          file = f.getText();
        else if(GENRE_ID.equals(propid))
          genre = f.getText();
        else if(ARTIST_ID.equals(propid))
          artist = f.getText();
        else if(ALBUM_ID.equals(propid))
          album = f.getText();
      }    
  
      // Nodes that lack any of the five properties are skipped and appear in neither the list nor
      // the map.
      if(file != null && title != null && genre != null && 
          artist != null && album != null)
      {
        // The file property is a URL; only its path part is kept, with its %-escapes decoded.
        file = (new URI(file)).getPath();

        if(verbose) System.out.println("Loading " + file);

        if(file.startsWith(prefix))
          file = file.substring(prefix.length());
        file = file.replace('/','\\');

        AudioFileDescriptor ad = new AudioFileDescriptor(file,album,title,artist,genre);
        descriptors.add(ad);
        // A repeated node id replaces the earlier map entry, while the list keeps both
        // descriptors.
        nodeMap.put(id,ad);
      }
    }
  }

  public List getDescriptors()
  { return descriptors; }

  public Map getNodeMap()
  { return nodeMap; }
}
