// STAND-IN for the program's web service (www.camsoft.example in the code), which can't be had
// here. Start it with `java stubs/WebService.java PORT`; it listens on this machine's loopback
// address. Point the program at it with the webService setting (see README.md).
//   /ip.php                    answers the caller's address as this server sees it
//   /check.php?ip=A&ports=P,Q  tries a TCP connection to A on each port and says whether it got through
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class WebService
{
  public static void main(String[] args) throws Exception
  {
    HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
    server.createContext("/ip.php", ex -> answer(ex, "text/plain", ex.getRemoteAddress().getAddress().getHostAddress()));
    server.createContext("/check.php", ex -> {
      String ip = "", ports = "";
      String query = ex.getRequestURI().getQuery();
      for(String pair : (query == null ? "" : query).split("&")){
        if(pair.startsWith("ip=")) ip = pair.substring(3);
        if(pair.startsWith("ports=")) ports = pair.substring(6);
      }
      StringBuilder page = new StringBuilder("<html><body><h1>Online check of " + ip + "</h1>\n");
      for(String port : ports.split(",")){
        if(port.isEmpty()) continue;
        boolean open;
        try(Socket s = new Socket()){
          s.connect(new InetSocketAddress(ip, Integer.parseInt(port)), 3000);
          open = true;
        }catch(Exception e){
          open = false;
        }
        page.append("<p>Port ").append(port).append(open ? ": reachable" : ": not reachable").append("</p>\n");
      }
      answer(ex, "text/html", page + "</body></html>");
    });
    server.start();
    System.out.println("web service stand-in on port " + server.getAddress().getPort());
  }

  static void answer(HttpExchange ex, String type, String body) throws java.io.IOException
  {
    byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
    ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
    ex.sendResponseHeaders(200, bytes.length);
    try(OutputStream out = ex.getResponseBody()){
      out.write(bytes);
    }
  }
}
