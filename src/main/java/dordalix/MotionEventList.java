/*
 * Keeps motion events in a Vector subclass and stores them with the SettingsHolder XML helpers in
 * motionevents.xml under the given folder. Loading starts from an empty list when no file exists
 * or reading fails.
 */
package dordalix;

import java.util.Vector;

/**
 * The stored motion events, oldest first, saved as XML in the program's folder.
 */
public class MotionEventList extends Vector<MotionEvent>
{
  private static final long serialVersionUID = 1L;
  static final String FILE = "motionevents.xml";

  public void savetoXML(String base_path)
  {
    // The file holds a plain Vector copy, which is the type loadfromXML casts back to.
    SettingsHolder.writeXML(base_path + FILE, new Vector<MotionEvent>(this));
  }

  @SuppressWarnings("unchecked")
  public static MotionEventList loadfromXML(String base_path)
  {
    MotionEventList list = new MotionEventList();
    Object stored = SettingsHolder.readXML(base_path + FILE);
    if(stored != null)
      list.addAll((Vector<MotionEvent>) stored);
    return list;
  }
}
