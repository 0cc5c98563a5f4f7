/*
 * Logs the address, then opens it through the desktop browse action when the platform supports it,
 * else by running xdg-open; any failure is only printed.
 */
package dordalix;

import java.awt.Desktop;
import java.net.URI;

/**
 * Opens addresses in the desktop's browser.
 */
public class Browse
{
  public static void url(String url)
  {
    System.out.println("Browse: " + url);
    try{
      if(Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
        Desktop.getDesktop().browse(new URI(url));
      else
        Runtime.getRuntime().exec(new String[]{"xdg-open", url});
    }catch(Exception e){
      e.printStackTrace();
    }
  }
}
