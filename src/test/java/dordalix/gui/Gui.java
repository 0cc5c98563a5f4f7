package dordalix.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.SystemTray;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import dordalix.Main;

/**
 * Test helper: starts the program in a folder of its own and works its windows as a person would.
 */
class Gui
{
  static File newFolder() throws Exception
  {
    return Files.createTempDirectory("dordalix").toFile();
  }

  static Main start(File folder) throws Exception
  {
    Main main = new Main();
    main.base_path = folder.getPath() + File.separator;
    main.start();
    return main;
  }

  static void stop(Main main) throws Exception
  {
    onEdt(() -> {
      for(Window w : Window.getWindows())
        w.dispose();
      if(main.tray.icon != null)
        SystemTray.getSystemTray().remove(main.tray.icon);
    });
  }

  interface Job { void run() throws Exception; }

  static void onEdt(Job job) throws Exception
  {
    SwingUtilities.invokeAndWait(() -> {
      try{ job.run(); }catch(Exception e){ throw new RuntimeException(e); }
    });
  }

  /** Runs a job that opens a modal window, without waiting for it. */
  static void later(Job job)
  {
    SwingUtilities.invokeLater(() -> {
      try{ job.run(); }catch(Exception e){ throw new RuntimeException(e); }
    });
  }

  /** Waits for a showing window of the class given. */
  static <T extends Window> T window(Class<T> type) throws Exception
  {
    for(int i = 0; i < 100; i++){
      for(Window w : Window.getWindows())
        if(type.isInstance(w) && w.isShowing())
          return type.cast(w);
      Thread.sleep(50);
    }
    throw new AssertionError("no " + type.getSimpleName() + " shown");
  }

  /** Waits for a message box, answers it with value and gives back its message. */
  static String answer(int value) throws Exception
  {
    for(int i = 0; i < 100; i++){
      for(Window w : Window.getWindows()){
        JOptionPane pane = w.isShowing() ? find(w, JOptionPane.class) : null;
        if(pane != null){
          onEdt(() -> pane.setValue(value));
          return "" + pane.getMessage();
        }
      }
      Thread.sleep(50);
    }
    throw new AssertionError("no message shown");
  }

  static <T> T find(Container c, Class<T> type)
  {
    for(Component child : c.getComponents()){
      if(type.isInstance(child))
        return type.cast(child);
      if(child instanceof Container){
        T found = find((Container) child, type);
        if(found != null)
          return found;
      }
    }
    return null;
  }

  /** The address that the job hands to Browse. */
  static String browsed(Job job) throws Exception
  {
    PrintStream out = System.out;
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    System.setOut(new PrintStream(bytes, true));
    try{
      onEdt(job);
    }finally{
      System.setOut(out);
    }
    String printed = bytes.toString();
    int at = printed.lastIndexOf("Browse: ");
    return at < 0 ? null : printed.substring(at + 8).split("\\R")[0];
  }
}
