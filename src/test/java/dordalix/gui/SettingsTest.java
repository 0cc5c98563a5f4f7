/*
 * Tests the settings dialog against a local HTTP service started as a separate process from
 * stubs/WebService.java on a free port. The settings are seeded with that service's address,
 * detection at start and announce texts before the program starts. The address stored by start-up
 * detection is then recorded. Tests open the dialog through main.gui, change fields and buttons on
 * the event thread, and check the shared holder or the XML on disk. The last test calls InfoUrl
 * directly. The program instance is shared, so tests put back what they change, such as the
 * service address and interval detection.
 */
package dordalix.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

import javax.swing.JOptionPane;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import dordalix.InfoUrl;
import dordalix.Main;
import dordalix.SettingsHolder;

/**
 * The settings dialog, its connection and announce panels, the stream options, and the
 * web service's stand-in from stubs/ in place of the real service.
 */
public class SettingsTest
{
  static Process service;
  static String serviceAddress;
  static Main main;
  static String ipAtStart;

  @BeforeClass
  public static void startServiceAndProgram() throws Exception
  {
    int port;
    // Port 0 asks for any free port. The socket is closed before the service process binds that
    // port.
    try(ServerSocket free = new ServerSocket(0)){ port = free.getLocalPort(); }
    // inheritIO sends the service's output to the test log.
    service = new ProcessBuilder("java", "stubs/WebService.java", "" + port).inheritIO().start();
    // Tries to connect up to 200 times, 100 ms apart, about 20 seconds, and stops at the first
    // connection that succeeds.
    for(int i = 0; i < 200; i++){
      try(Socket s = new Socket("127.0.0.1", port)){ break; }catch(Exception e){ Thread.sleep(100); }
    }
    serviceAddress = "http://127.0.0.1:" + port + "/";

    File folder = Gui.newFolder();
    SettingsHolder stored = new SettingsHolder();
    stored.setWebService(serviceAddress);
    // Detection at start makes the program ask the service for the address during start-up.
    stored.setConIPAtStart(true);
    // The placeholders {ip}, {httpport} and {date} are the ones the preview test expects to see
    // filled in.
    stored.setA_on("on at {ip}:{httpport} {date}");
    stored.setA_off("off");
    stored.savetoXML(folder.getPath() + File.separator);
    main = Gui.start(folder);
    // Read from disk after start, so it holds whatever start-up detection stored.
    ipAtStart = SettingsHolder.loadfromXML(main.base_path).getConPublicIP();
  }

  @AfterClass
  public static void stop() throws Exception
  {
    Gui.stop(main);
    service.destroy();
  }

  SettingsGUI openSettings() throws Exception
  {
    // showSettingsGUI stores the dialog in main.gui.set, which is returned here.
    Gui.onEdt(() -> main.gui.showSettingsGUI());
    return main.gui.set;
  }

  @Test
  public void okStoresEveryFieldAndCancelDropsEdits() throws Exception
  {
    SettingsGUI set = openSettings();
    assertEquals(main.setHldr.getConPublicIP(), set.setPan_Con.jTextField_ip.getText());
    // The minutes were not seeded, so the field shows 60.
    assertEquals("60", set.setPan_Con.jTextField_min.getText());
    assertEquals("off", set.setPan_Announce.offTextField.getText());

    // "1.5" is not an integer, so OK shows the error and the dialog stays open with nothing
    // stored.
    Gui.onEdt(() -> set.setPan_Con.jTextField_min.setText("1.5"));
    Gui.later(() -> set.jButton_ok.doClick());
    assertEquals(main.lang.getStr("|.POPERSTRM1|"), Gui.answer(JOptionPane.OK_OPTION));
    Gui.onEdt(() -> {});
    assertTrue(set.isShowing());

    // All edits and the OK click run in one event-thread job, so the dialog is gone when the check
    // runs.
    Gui.onEdt(() -> {
      set.setPan_Con.jTextField_ip.setText("10.1.2.3");
      set.setPan_Con.jTextField_min.setText("5");
      set.setPan_Con.jCheckBox_detectEvery.setSelected(true);
      set.setPan_Con.jCheckBox_upnp.setSelected(true);
      set.setPan_Announce.httpCheckBox.setSelected(true);
      set.setPan_Announce.offTextField.setText("gone");
      set.jButton_ok.doClick();
    });
    assertFalse(set.isShowing());
    SettingsHolder saved = SettingsHolder.loadfromXML(main.base_path);
    assertEquals("10.1.2.3", saved.getConPublicIP());
    assertEquals(5, saved.getConIPintervalMin());
    assertTrue(saved.isConIPinterval() && saved.isConUpnp() && saved.getA_http());
    assertEquals("gone", saved.getA_off());

    SettingsGUI again = openSettings();
    assertEquals("5", again.setPan_Con.jTextField_min.getText());
    // Cancel after an edit leaves the holder at the address stored by the earlier OK.
    Gui.onEdt(() -> { again.setPan_Con.jTextField_ip.setText("10.9.9.9"); again.jButton_cancel.doClick(); });
    assertEquals("10.1.2.3", main.setHldr.getConPublicIP());
    // Turns off the interval detection enabled above and restarts detection, so it does not keep
    // running for later tests.
    Gui.onEdt(() -> { main.setHldr.setConIPinterval(false); main.restartIPDetection(); });
  }

  @Test
  public void connectionGetsTheAddressAndOpensTheServicePages() throws Exception
  {
    // Detect at start stored the address that the service sees.
    assertEquals("127.0.0.1", ipAtStart);

    SetPan_Con con = openSettings().setPan_Con;
    // With the field empty, Get fills in the address the service sees for this machine, which is
    // loopback.
    Gui.onEdt(() -> { con.jTextField_ip.setText(""); con.jButton_get.doClick(); });
    assertEquals("127.0.0.1", con.jTextField_ip.getText());

    // Points the service at a port with no listener, so Get shows the error and leaves the field
    // as typed. The next lines restore the address.
    main.setHldr.setWebService("http://127.0.0.1:1/");
    Gui.onEdt(() -> con.jTextField_ip.setText("kept"));
    Gui.later(() -> con.jButton_get.doClick());
    assertEquals(main.lang.getStr("|.POPERSTRM0|"), Gui.answer(JOptionPane.OK_OPTION));
    assertEquals("kept", con.jTextField_ip.getText());
    main.setHldr.setWebService(serviceAddress);

    // The online check and the info page read the address from the holder, so it is set there.
    main.setHldr.setConPublicIP("127.0.0.1");
    assertEquals(serviceAddress + "check.php?ip=127.0.0.1&ports=8080,8081", Gui.browsed(() -> con.jButton_onlineCheck.doClick()));
    // The info page is written into base_path and opened through its file URI.
    File page = new File(main.base_path, "urlinfo.html");
    assertEquals(page.toURI().toString(), Gui.browsed(() -> con.jButton_urlinfo.doClick()));
    assertTrue(Files.readString(page.toPath()).contains("http://127.0.0.1:8080"));
    assertEquals("http://www.camsoft.example/help/routerconfig.php", Gui.browsed(() -> con.jButton_router.doClick()));
    Gui.onEdt(() -> main.gui.set.dispose());
  }

  @Test
  public void announceKeepsOneOutputAndPreviewsTheTexts() throws Exception
  {
    SetPan_Announce ann = openSettings().setPan_Announce;
    // After these clicks only the stream box is selected: the announce outputs act as a
    // one-of-four group.
    Gui.onEdt(() -> { ann.fileCheckBox.doClick(); ann.streamCheckBox.doClick(); });
    assertFalse(ann.fileCheckBox.isSelected() || ann.ftpCheckBox.isSelected() || ann.httpCheckBox.isSelected());
    assertTrue(ann.streamCheckBox.isSelected());

    main.setHldr.setConPublicIP("1.2.3.4");
    // The preview fills each placeholder: the address from the holder, port 8080 and a date
    // starting with 20. No brace is left.
    Gui.later(() -> ann.jButtonPrev.doClick());
    String preview = Gui.answer(JOptionPane.OK_OPTION);
    assertTrue(preview, preview.contains("on at 1.2.3.4:8080 20"));
    assertFalse(preview, preview.contains("{"));

    // The info dialog lists the placeholders, including {streamport}.
    Gui.onEdt(() -> ann.jButtonInfo.doClick());
    AnnounceInfoDialog info = Gui.window(AnnounceInfoDialog.class);
    assertTrue(info.jTextArea_info.getText().contains("{streamport}"));
    Gui.onEdt(() -> { info.jButton_close.doClick(); main.gui.set.dispose(); });
  }

  @Test
  public void streamOptionsStoreGoodValuesOnly() throws Exception
  {
    SettingsGUI set = openSettings();
    Gui.later(() -> set.jButton_stream.doClick());
    StreamXtraDialog dlg = Gui.window(StreamXtraDialog.class);
    assertEquals("10", dlg.jTextField_conn.getText());
    assertEquals(22, dlg.jSlider_rate.getValue());

    // "a minute" fails to parse, so nothing is stored: the connection count stays 10 even though
    // 50 was typed.
    Gui.onEdt(() -> { dlg.jTextField_conn.setText("50"); dlg.jTextField_time.setText("a minute"); });
    Gui.later(() -> dlg.jButton_ok.doClick());
    assertEquals(main.lang.getStr("|.POPERSTRM1|"), Gui.answer(JOptionPane.OK_OPTION));
    Gui.onEdt(() -> {});
    assertTrue(dlg.isShowing());
    assertEquals(10, main.setHldr.getStream_maxcon());

    // With valid input the typed 50 connections are stored as 30, the time as 90, and the slider's
    // 20 is stored as an image sleep of 50.
    Gui.onEdt(() -> { dlg.jTextField_time.setText("90"); dlg.jSlider_rate.setValue(20); dlg.jButton_ok.doClick(); });
    assertFalse(dlg.isShowing());
    assertEquals(30, main.setHldr.getStream_maxcon());
    assertEquals(90, main.setHldr.getStream_timelimit());
    assertEquals(50, main.setHldr.getStream_ImgProdSleep());

    Gui.later(() -> set.jButton_stream.doClick());
    StreamXtraDialog other = Gui.window(StreamXtraDialog.class);
    // A second dialog closed with Cancel leaves the stored time at 90.
    Gui.onEdt(() -> { other.jTextField_time.setText("5"); other.jButton_cancel.doClick(); });
    assertEquals(90, main.setHldr.getStream_timelimit());
    Gui.onEdt(() -> set.dispose());
  }

  @Test
  public void infoPageListsOneOrTwoAddressPairs() throws Exception
  {
    File file = File.createTempFile("urlinfo", ".html");
    // Both addresses are the same here, so the page has one pair of links, on the default port and
    // on 8081, and no local parts.
    InfoUrl.createInfoPage("1.2.3.4", "http://1.2.3.4", "8081", "80", 0, file.getPath());
    String page = Files.readString(file.toPath());
    assertTrue(page.contains("\"http://1.2.3.4\"") && page.contains("\"http://1.2.3.4:8081\""));
    assertFalse(page.contains("local.html") || page.contains("inside your network"));

    // With a local and a public address that differ, every type lists the public links before the
    // local ones. Only type 1 leaves out the local.html link.
    for(int type = 0; type < 3; type++){
      InfoUrl.createInfoPage("192.168.1.5", "5.6.7.8", "80", "8080", type, file.getPath());
      page = Files.readString(file.toPath());
      assertTrue(page.indexOf("http://5.6.7.8:8080") < page.indexOf("http://192.168.1.5:8080"));
      assertTrue(page.contains("\"http://5.6.7.8\""));
      assertEquals(type != 1, page.contains("\"http://192.168.1.5/local.html\""));
    }
  }
}
