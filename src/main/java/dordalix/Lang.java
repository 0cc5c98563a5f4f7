package dordalix;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * The texts of the language file, looked up by their |.KEY| keys.
 */
public class Lang
{
  Properties texts = new Properties();

  public Lang()
  {
    try{
      InputStream in = Lang.class.getResourceAsStream("lang_en.properties");
      texts.load(new InputStreamReader(in, "UTF-8"));
      in.close();
    }catch(Exception e){
      e.printStackTrace();
    }
  }

  public String getStr(String key)
  {
    return texts.getProperty(key, key);
  }
}
