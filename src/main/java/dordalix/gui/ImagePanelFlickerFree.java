package dordalix.gui;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/**
 * Shows an image scaled to a given size. Swing paints it through its back buffer, so replacing the
 * image does not flicker.
 */
public class ImagePanelFlickerFree extends JPanel
{
  private static final long serialVersionUID = 1L;
  Image image;
  int width;
  int height;

  public ImagePanelFlickerFree(BufferedImage image, int width, int height)
  {
    setImage(image, width, height);
  }

  public void setImage(Image image)
  {
    this.image = image;
    repaint();
  }

  public void setImage(Image image, int width, int height)
  {
    this.width = width;
    this.height = height;
    setPreferredSize(new Dimension(width, height));
    revalidate();
    setImage(image);
  }

  protected void paintComponent(Graphics g)
  {
    super.paintComponent(g);
    g.drawImage(image, 0, 0, width, height, this);
  }
}
