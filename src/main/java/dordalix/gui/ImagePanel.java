/*
 * Paints a BufferedImage at the top-left corner, with the preferred size fixed to the image's size
 * at construction. discard flushes and drops the image, so later paints draw only the background.
 */
package dordalix.gui;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/**
 * Shows an image at its own size.
 */
public class ImagePanel extends JPanel
{
  private static final long serialVersionUID = 1L;
  BufferedImage image;

  public ImagePanel(BufferedImage image)
  {
    this.image = image;
    setPreferredSize(new Dimension(image.getWidth(), image.getHeight()));
  }

  /**
   * Lets go of the image.
   */
  public void discard()
  {
    if(image != null)
      image.flush();
    image = null;
  }

  protected void paintComponent(Graphics g)
  {
    super.paintComponent(g);
    if(image != null)
      g.drawImage(image, 0, 0, this);
  }
}
