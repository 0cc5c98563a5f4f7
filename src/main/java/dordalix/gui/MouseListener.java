package dordalix.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * The tray icon's mouse listener: clicks go to TrayIconManager.mouseClickEvent.
 */
public class MouseListener extends MouseAdapter
{
  TrayIconManager adaptee;

  public MouseListener(TrayIconManager adaptee)
  {
    this.adaptee = adaptee;
  }

  public void mouseClicked(MouseEvent e)
  {
    adaptee.mouseClickEvent(e);
  }
}
