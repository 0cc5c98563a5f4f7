package dordalix;

import java.io.FileOutputStream;
import java.io.IOException;

public class InfoUrl {
	public static void createInfoPage(String lan, String wan, String streamPort, String httpPort, int type, String filePath) throws IOException
	{
		StringBuilder generatedHtml = new StringBuilder();
		generatedHtml.append(getStartHtml());
		if(wan.toLowerCase().startsWith("http://"))
		    wan = wan.substring(7);

		// The comparison is exact and case-sensitive; only identical strings select the
		// single-address body.
		if(lan.equals(wan))
		{
		    String urlHttp = "http://" + lan;
		    if(!"80".equals(httpPort))
			urlHttp += ":" + httpPort;
		    String urlStream = "http://" + lan;
		    if(!"80".equals(streamPort))
			urlStream += ":" + streamPort;

		    generatedHtml.append(getHtmlWithoutNat(urlHttp, urlStream));
		}
		else
		{
		    String urlHttpLan = "http://" + lan;
		    if(!"80".equals(httpPort))
			urlHttpLan += ":" + httpPort;
		    String urlStreamLan = "http://" + lan;
		    if(!"80".equals(streamPort))
			urlStreamLan += ":" + streamPort;
		    // When type is 0 or 2, "/local.html" is appended to the LAN stream URL only. The WAN
		    // stream URL never gets it.
		    if(type==0 || type ==2)
			urlStreamLan += "/local.html";

		    String urlHttpWan = "http://" + wan;
		    if(!"80".equals(httpPort))
			urlHttpWan += ":" + httpPort;
		    String urlStreamWan = "http://" + wan;
		    if(!"80".equals(streamPort))
			urlStreamWan += ":" + streamPort;

		    generatedHtml.append(getHtmlWithNat(urlHttpWan, urlStreamWan, urlHttpLan, urlStreamLan));
		}

		generatedHtml.append(getEndHtml());
		System.out.println("HTML: " + generatedHtml.toString());
		
		createFileWithContent(filePath, generatedHtml.toString());
	}
	
	// Writes the given text to the file at path
	private static void createFileWithContent(String path, String content) throws IOException
	{
		// FileOutputStream creates the file or truncates an existing one. The finally block closes
		// the stream even when write throws.
		FileOutputStream outputStream = new FileOutputStream(path);
		try {
		// getBytes() encodes with the platform default charset.
		byte[] strToBytes = content.getBytes();
		outputStream.write(strToBytes);
		} finally {
		outputStream.close();
		}
	}
	
	private static String getStartHtml()
	{
		StringBuilder html = new StringBuilder();
		// The head sets the font and the link line height. The body is left open after the
		// heading, so a body section and getEndHtml must follow.
		html.append("<!DOCTYPE html>\r\n" + 
			"<html lang=\"en\" xmlns=\"http://www.w3.org/1999/xhtml\">\r\n" + 
			"<head>\r\n" + 
			"<title>Dordalix address info...</title>\r\n" + 
			"\t<meta name=\"viewport\" content=\"width=device-width; initial-scale=1.0\">\r\n" + 
			"\t<style>\r\n" + 
			"\t* {\r\n" + 
			"\t\tfont-family: sans-serif;\r\n" + 
			"\t}\r\n" + 
			"\ta {\r\n" + 
			"\t\tline-height: 30px;\r\n" + 
			"\t}\r\n" + 
			"\t</style>\r\n" + 
			"</head>\r\n" + 
			"<body>\r\n" + 
			"<h1>What is my webcam's URL?</h1>");

		return html.toString();
	}

	/**
	 * Takes the WAN pair first and the LAN pair second, matching the order at the call site. URLs
	 * go in unescaped, both as href and as link text.
	 */
	private static String getHtmlWithNat(String urlHttpWan, String urlStreamWan, String urlHttpLan, String urlStreamLan)
	{
		StringBuilder html = new StringBuilder();
		html.append("<p><br />When you are online other people can see your webcam on these addresses:</p>\n");
		 	html
		 		.append("<strong>Http:</strong>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;")
		 		.append("<a href=\"")
		 		.append(urlHttpWan)
		 		.append("\">")
		 		.append(urlHttpWan)
		 		.append("</a><br />\n");
		 	html
		 		.append("<br /><strong>Stream:</strong>&nbsp;&nbsp;&nbsp;")
		 		.append("<a href=\"")
		 		.append(urlStreamWan)
		 		.append("\">")
		 		.append(urlStreamWan)
		 		.append("</a><br />\n");
		html.append("<p><br /><br />You and viewers inside your network (behind your router) can see your webcam on these addresses:</p>\n");
		 	html
		 		.append("<strong>Http:</strong>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;")
		 		.append("<a href=\"")
		 		.append(urlHttpLan)
		 		.append("\">")
		 		.append(urlHttpLan)
		 		.append("</a><br />\n");
		 	html
		 		.append("<br /><strong>Stream:</strong>&nbsp;&nbsp;&nbsp;")
		 		.append("<a href=\"")
		 		.append(urlStreamLan)
		 		.append("\">")
		 		.append(urlStreamLan)
		 		.append("</a><br />\n");
		return html.toString();
	}

	private static String getHtmlWithoutNat(String urlHttp, String urlStream)
	{
		StringBuilder html = new StringBuilder();
		html.append("<p><br />When you are online your webcam is visible on these addresses:</p>\n");
		 	html
		 		.append("<strong>Http:</strong>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;")
		 		.append("<a href=\"")
		 		.append(urlHttp)
		 		.append("\">")
		 		.append(urlHttp)
		 		.append("</a><br />\n");
		 	html
		 		.append("<br /><strong>Stream:</strong>&nbsp;&nbsp;&nbsp;")
		 		.append("<a href=\"")
		 		.append(urlStream)
		 		.append("\">")
		 		.append(urlStream)
		 		.append("</a><br />\n");
		return html.toString();
	}

	private static String getEndHtml()
	{
		StringBuilder html = new StringBuilder();
		html.append("</body>\r\n" + 
			"</html>");
		return html.toString();
	}
	
	
}
