/*
 * Adapts the shared motion event list to a Swing table. Rows are read live from
 * main.motionEventList on each call, headers come from the given names, and column 0 gives the
 * date, column 1 the time and any other column the motion.
 */
package dordalix;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * The motion event table over main.motionEventList: date, time and motion of each event.
 */
public class MotionEventTableModel extends AbstractTableModel
{
  private static final long serialVersionUID = 1L;
  Main main;
  Vector<String> colNames;

  public MotionEventTableModel(Main main, Vector<String> colNames)
  {
    this.main = main;
    this.colNames = colNames;
  }

  public int getRowCount()
  {
    return main.motionEventList.size();
  }

  public int getColumnCount()
  {
    return colNames.size();
  }

  public String getColumnName(int col)
  {
    return colNames.elementAt(col);
  }

  public Object getValueAt(int row, int col)
  {
    MotionEvent ev = main.motionEventList.elementAt(row);
    if(col == 0)
      return ev.getDate();
    if(col == 1)
      return ev.getTime();
    // Every column past 1 falls through to the motion, so extra header names would repeat it.
    return ev.getMotion();
  }
}
