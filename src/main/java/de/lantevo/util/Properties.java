package de.lantevo.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class Properties
  extends java.util.Properties
{
  
  private static final long serialVersionUID = -1591623287823529915L;


  public Properties() {
    super();
  }

	public Properties(java.util.Properties properties) {
		super(properties);
	}

	/**
	 * The stream is closed even when loading fails. If openStream throws, is stays null and
	 * nothing is closed.
	 */
	public void load(final URL url) throws IOException {
		InputStream is = null;
		try {
			is = url.openStream();
			load(is);
		} finally {
			if (is != null) {
				is.close();
			}
		}
	}
	
  /**
   * A missing key gives false. true, yes and on match ignoring case after trimming, and 1 matches
   * exactly. Anything else is false.
   */
  public boolean getPropertyBoolean(final String key) {
    final String val = getProperty(key);
    if (val == null) {
      return false;
    } else {
      final String valTrim = val.trim();
      return (    "true".equalsIgnoreCase(valTrim)
               || "yes".equalsIgnoreCase(valTrim)
               || "on".equalsIgnoreCase(valTrim)
               || "1".equals(valTrim));
    }
  }
  
  /**
   * Values are expanded before parsing. A missing key passes null, which parseInt and parseLong
   * reject with NumberFormatException.
   */
  public int getPropertyInt(final String key) {
    return Integer.parseInt(getProperty(key));
  }
  
  public long getPropertyLong(final String key) {
    return Long.parseLong(getProperty(key));
  }
  
  /**
   * A missing key passes null, which parseFloat and parseDouble reject with NullPointerException.
   */
  public float getPropertyFloat(final String key) {
    return Float.parseFloat(getProperty(key));
  }
 
  public double getPropertyDouble(final String key) {
    return Double.parseDouble(getProperty(key));
  }
  
  /**
   * Get property optionally supporting Ant-style property expansion.
   * 
   * <p>If a property is set and a ${...} expansion definition is found,
   *    the value will be retrieved from the referenced property of this object.</p>
   *    
   * @param key  Property
   * 
   * @return Property value (optional resolved).
   */
  public String getProperty(final String key) {
    final String value = super.getProperty(key);
    if (value == null) {
      return value;
    } else {
      return resolveProperty(key, value);
    }
  }
  
  /**
   * Expands every ${name} from this object's raw values, recursively. For example, with a=x and
   * b=${a}/y, b gives x/y. An unset name throws UndefinedPropertyException.
   */
  protected String resolveProperty(final String key, final String value) {
    final StringBuffer valueBuffer = new StringBuffer();
    final StringBuffer prevBuffer = new StringBuffer();
    int pos;
    int len;
    char ch;
    
    pos = 0;
    len = value.length();
    while (pos < len) {
      ch = value.charAt(pos);
      
      // A $ among the last two characters cannot open ${...} followed by a name, so it is copied
      // literally.
      if (ch != '$' || pos >= len - 2) {
        //no $ or the $ is too close to the end:
        valueBuffer.append(ch);
        
      } else if (value.charAt(pos + 1) == '{') {
        //Property expansion found:
        boolean varEnd = false;  // Falls es ein '}' gibt
        prevBuffer.setLength(0);
        pos = pos + 2; //Skip $ and {
        while (pos < len) {
          ch = value.charAt(pos);
          if (ch == '}') {
            varEnd = true;
            break;
          }
          prevBuffer.append(ch);
          pos++;
        }
        final String varName = prevBuffer.toString();
        
        // An unclosed ${abc runs to the end of the value and is kept as text. The pos++ below then
        // ends the loop.
        if (! varEnd) {
          //No closing } found, so no var name:
          valueBuffer.append("${").append(varName);
          
        } else {
          
	        //Get name and resolve property
	        //(recursively if the property value again contains a property reference:
	        final String orgValue = super.getProperty(varName);
	        if (orgValue == null) {
	          throw new UndefinedPropertyException(varName);
	        } else {
	          valueBuffer.append(resolveProperty(key, orgValue));
	        }
        
        }
        
      } else {
        //Only a single $:
        valueBuffer.append('$');
        
      }
      // After an expansion this steps past the closing }.
      pos++;
    }
    return valueBuffer.toString();
  }
  
  
}
