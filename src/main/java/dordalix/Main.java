package dordalix;

import java.awt.Font;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.SwingUtilities;

import dordalix.gui.MainGui;
import dordalix.gui.TrayIconManager;

/**
 * The program. Holds what its windows share: fonts, settings, language, the motion event list and
 * the instance lock, all kept in base_path.
 */
public class Main
{
  public Font fontDefault = new Font("Dialog", Font.PLAIN, 12);
  public Font fontDefaultMonospace = new Font("Monospaced", Font.PLAIN, 12);
  public int biType = BufferedImage.TYPE_INT_RGB;
  public Image iconImage;
  public String base_path = System.getProperty("user.home") + File.separator + ".dordalix" + File.separator;
  public SettingsHolder setHldr;
  public Lang lang = new Lang();
  public MotionEventList motionEventList;
  public AppInstanceLock appInstanceLock;
  public MainGui gui;
  public TrayIconManager tray;
  Timer ipTimer;

  public static void main(String[] args) throws Exception
  {
    new Main().start();
  }

  public void start() throws Exception
  {
    new File(base_path).mkdirs();
    System.out.println("base path: " + base_path);
    setHldr = SettingsHolder.loadfromXML(base_path);
    motionEventList = MotionEventList.loadfromXML(base_path);
    appInstanceLock = new AppInstanceLock(base_path);
    System.out.println("instance id: " + appInstanceLock.getInstanceId());
    iconImage = Toolkit.getDefaultToolkit().getImage("img/tray.png");
    if(setHldr.isConIPAtStart())
      detectIP();
    restartIPDetection();
    SwingUtilities.invokeAndWait(new Runnable(){public void run(){
      gui = new MainGui(Main.this);
      gui.setVisible(true);
    }});
    // TrayIconManager waits for the event thread, so it is made here, off that thread.
    tray = new TrayIconManager(this);
    SwingUtilities.invokeAndWait(new Runnable(){public void run(){
      gui.startStopSchedNoThreaded();
    }});
  }

  /**
   * Asks the program's IP web service for the address it sees this machine calling from.
   */
  public String getPublicIP() throws Exception
  {
    URLConnection con = new URL(setHldr.getWebService() + "ip.php").openConnection();
    con.setConnectTimeout(5000);
    con.setReadTimeout(5000);
    BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
    String ip = in.readLine().trim();
    in.close();
    return ip;
  }

  public void detectIP()
  {
    try{
      setHldr.setConPublicIP(getPublicIP());
      setHldr.savetoXML(base_path);
      System.out.println("public ip: " + setHldr.getConPublicIP());
    }catch(Exception e){
      System.out.println("Failed to auto detect the ip!");
    }
  }

  /**
   * Stops the IP detection interval and starts it again when the settings ask for it.
   */
  public void restartIPDetection()
  {
    if(ipTimer != null)
      ipTimer.cancel();
    ipTimer = null;
    if(setHldr.isConIPinterval()){
      long ms = Math.max(1, setHldr.getConIPintervalMin()) * 60000L;
      ipTimer = new Timer(true);
      ipTimer.schedule(new TimerTask(){public void run(){ detectIP(); }}, ms, ms);
    }
  }

  public void onlineCheck()
  {
    Browse.url(setHldr.getWebService() + "check.php?ip=" + setHldr.getConPublicIP()
        + "&ports=" + setHldr.getHttp_port() + "," + setHldr.getStream_port());
  }

  public void urlInfo()
  {
    try{
      String file = base_path + "urlinfo.html";
      InfoUrl.createInfoPage(localAddress(), setHldr.getConPublicIP(), "" + setHldr.getStream_port(),
          "" + setHldr.getHttp_port(), setHldr.getStream_type(), file);
      Browse.url(new File(file).toURI().toString());
    }catch(Exception e){
      e.printStackTrace();
    }
  }

  // The first IPv4 address of this machine that is not a loopback one, else the host's own.
  String localAddress() throws Exception
  {
    for(NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces()))
      for(InetAddress a : Collections.list(ni.getInetAddresses()))
        if(a instanceof Inet4Address && !a.isLoopbackAddress())
          return a.getHostAddress();
    return InetAddress.getLocalHost().getHostAddress();
  }
}
