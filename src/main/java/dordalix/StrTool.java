package dordalix;

import java.text.SimpleDateFormat;
import java.util.Date;

public class StrTool
{
  /**
   * Replaces {date} with today's date and {tstampH}, {tstampM}, {tstampS} with the hour, minute
   * and second now, two digits each.
   */
  public static String parseVariables(String str)
  {
    Date now = new Date();
    return str.replace("{date}", format("yyyy-MM-dd", now))
        .replace("{tstampH}", format("HH", now))
        .replace("{tstampM}", format("mm", now))
        .replace("{tstampS}", format("ss", now));
  }

  private static String format(String pattern, Date date)
  {
    return new SimpleDateFormat(pattern).format(date);
  }
}
