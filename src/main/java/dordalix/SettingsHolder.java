/*
 * Holds the program's settings as a JavaBean and stores it with java.beans XML encoding. savetoXML
 * writes this object to settings.xml in the given folder, and loadfromXML reads it back or returns
 * a fresh default instance. The static writeXML and readXML helpers are package-visible and also
 * serve the motion event list. XMLEncoder writes only properties that differ from a freshly
 * constructed instance, so the field initialisers are the values that omitted properties come back
 * as.
 */
package dordalix;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * The program's settings, a bean saved as XML in the program's folder. A missing file gives the
 * defaults below.
 */
public class SettingsHolder
{
  /**
   * Joined to the base path by plain concatenation, so that path must end with a separator.
   */
  static final String FILE = "settings.xml";

  private boolean alwaysOnTop = false;
  private boolean a_file = false;
  private boolean a_ftp = false;
  private boolean a_http = false;
  private boolean a_stream = false;
  private String a_on = "";
  private String a_off = "";
  private String conPublicIP = "";
  private boolean conIPAtStart = false;
  private boolean conIPinterval = false;
  /**
   * Main reads this as minutes between public address checks, clamped to at least 1.
   */
  private int conIPintervalMin = 60;
  private boolean conUpnp = false;
  private int stream_ImgProdSleep = 45;
  private int stream_datalimit = 2048;
  private boolean stream_data = false;
  private int stream_timelimit = 60;
  private boolean stream_time = false;
  private int stream_maxcon = 10;
  private boolean stream_soundAlert = false;
  private boolean stream_ballonAlert = false;
  private boolean schedEnable = false;
  /**
   * Main appends script names straight after this value, so it must end with a slash.
   */
  private String webService = "http://www.camsoft.example/";
  private int http_port = 8080;
  private int stream_port = 8081;
  private int stream_type = 0;
  /**
   * Most events the motion list keeps; 0, or any value below 1, means no trimming, because the
   * events dialog trims only above 0.
   */
  private int eventListLimit = 0;

  /**
   * Synchronized because Main's detection timer thread and the GUI handlers both save this object.
   */
  public synchronized void savetoXML(String base_path)
  {
    writeXML(base_path + FILE, this);
  }

  public static SettingsHolder loadfromXML(String base_path)
  {
    Object stored = readXML(base_path + FILE);
    // Null, from a missing or unreadable file, yields a default instance.
    return stored != null ? (SettingsHolder) stored : new SettingsHolder();
  }

  static void writeXML(String file, Object o)
  {
    try{
      // Errors are printed and swallowed, so callers cannot tell that a save failed.
      XMLEncoder enc = new XMLEncoder(new BufferedOutputStream(new FileOutputStream(file)));
      enc.writeObject(o);
      enc.close();
    }catch(Exception e){
      e.printStackTrace();
    }
  }

  // The object stored in the file, or null when there is none.
  static Object readXML(String file)
  {
    // A missing file is the normal first-run case, so it returns null without a stack trace.
    if(!new File(file).exists())
      return null;
    try{
      XMLDecoder dec = new XMLDecoder(new BufferedInputStream(new FileInputStream(file)));
      // Only the first object is read; both savers write exactly one.
      Object o = dec.readObject();
      dec.close();
      return o;
    }catch(Exception e){
      // A corrupt file is reported and treated like a missing one, so the caller falls back to its
      // defaults.
      e.printStackTrace();
      return null;
    }
  }

  /**
   * Each getter and setter pair forms a bean property that the encoder saves; a field without a
   * pair is not stored.
   */
  public boolean getAlwaysOnTop() { return alwaysOnTop; }
  public void setAlwaysOnTop(boolean alwaysOnTop) { this.alwaysOnTop = alwaysOnTop; }
  public boolean getA_file() { return a_file; }
  public void setA_file(boolean a_file) { this.a_file = a_file; }
  public boolean getA_ftp() { return a_ftp; }
  public void setA_ftp(boolean a_ftp) { this.a_ftp = a_ftp; }
  public boolean getA_http() { return a_http; }
  public void setA_http(boolean a_http) { this.a_http = a_http; }
  public boolean getA_stream() { return a_stream; }
  public void setA_stream(boolean a_stream) { this.a_stream = a_stream; }
  public String getA_on() { return a_on; }
  public void setA_on(String a_on) { this.a_on = a_on; }
  public String getA_off() { return a_off; }
  public void setA_off(String a_off) { this.a_off = a_off; }
  public String getConPublicIP() { return conPublicIP; }
  public void setConPublicIP(String conPublicIP) { this.conPublicIP = conPublicIP; }
  public boolean isConIPAtStart() { return conIPAtStart; }
  public void setConIPAtStart(boolean conIPAtStart) { this.conIPAtStart = conIPAtStart; }
  public boolean isConIPinterval() { return conIPinterval; }
  public void setConIPinterval(boolean conIPinterval) { this.conIPinterval = conIPinterval; }
  public int getConIPintervalMin() { return conIPintervalMin; }
  public void setConIPintervalMin(int conIPintervalMin) { this.conIPintervalMin = conIPintervalMin; }
  public boolean isConUpnp() { return conUpnp; }
  public void setConUpnp(boolean conUpnp) { this.conUpnp = conUpnp; }
  public int getStream_ImgProdSleep() { return stream_ImgProdSleep; }
  public void setStream_ImgProdSleep(int stream_ImgProdSleep) { this.stream_ImgProdSleep = stream_ImgProdSleep; }
  public int getStream_datalimit() { return stream_datalimit; }
  public void setStream_datalimit(int stream_datalimit) { this.stream_datalimit = stream_datalimit; }
  public boolean getStream_data() { return stream_data; }
  public void setStream_data(boolean stream_data) { this.stream_data = stream_data; }
  public int getStream_timelimit() { return stream_timelimit; }
  public void setStream_timelimit(int stream_timelimit) { this.stream_timelimit = stream_timelimit; }
  public boolean getStream_time() { return stream_time; }
  public void setStream_time(boolean stream_time) { this.stream_time = stream_time; }
  public int getStream_maxcon() { return stream_maxcon; }
  public void setStream_maxcon(int stream_maxcon) { this.stream_maxcon = stream_maxcon; }
  public boolean getStream_soundAlert() { return stream_soundAlert; }
  public void setStream_soundAlert(boolean stream_soundAlert) { this.stream_soundAlert = stream_soundAlert; }
  public boolean isStream_ballonAlert() { return stream_ballonAlert; }
  public void setStream_ballonAlert(boolean stream_ballonAlert) { this.stream_ballonAlert = stream_ballonAlert; }
  public boolean getSchedEnable() { return schedEnable; }
  public void setSchedEnable(boolean schedEnable) { this.schedEnable = schedEnable; }
  public String getWebService() { return webService; }
  public void setWebService(String webService) { this.webService = webService; }
  public int getHttp_port() { return http_port; }
  public void setHttp_port(int http_port) { this.http_port = http_port; }
  public int getStream_port() { return stream_port; }
  public void setStream_port(int stream_port) { this.stream_port = stream_port; }
  public int getStream_type() { return stream_type; }
  public void setStream_type(int stream_type) { this.stream_type = stream_type; }
  public int getEventListLimit() { return eventListLimit; }
  public void setEventListLimit(int eventListLimit) { this.eventListLimit = eventListLimit; }
}
