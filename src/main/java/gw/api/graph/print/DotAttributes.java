/*
 * Holds name/value attributes for a DOT graph element and renders them as a bracketed attribute
 * list. For example, label a and style bold become [label="a",style="bold"], though the entry
 * order follows the hash map and is not fixed.
 */
package gw.api.graph.print;

import com.google.common.collect.Maps;

import gw.lang.InternalAPI;
import gw.lang.PublishInGosu;

import java.util.Map;

@PublishInGosu
public class DotAttributes {
  private static final String LABEL = "label";
  private static final String STYLE = "style";
  private Map<String, String> attributes = Maps.newHashMap();

  private static final String QUOTE = "\"";

  public String getAttribute(String attributeName) {
    return attributes.get(attributeName);
  }

  /**
   * Rejecting null here lets getOutput call replace on every stored value without a null check.
   */
  public void setAttribute(String attributeName, String value) {
    if (value == null) {
      throw new IllegalArgumentException("Cannot set attribute with null value");
    }
    attributes.put(attributeName, value);
  }

  public String getLabel() {
    return getAttribute(LABEL);
  }

  public void setLabel(String label) {
    setAttribute(LABEL, label);
  }
  
  public String getStyle() {
    return getAttribute(STYLE);
  }
  
  public void setStyle(String value) {
    setAttribute(STYLE, value);
  }

  @InternalAPI
  public String getOutput() {
    // With no attributes the result is an empty string, not "[]".
    if (attributes.size() == 0) {
      return "";
    }

    StringBuilder sb = new StringBuilder("[");
    for (String name : attributes.keySet()) {
      // A length above 1 means an entry already follows the opening bracket, so commas go only
      // between entries.
      if (sb.length() > 1) {
        sb.append(",");
      }

      // Values are quoted and embedded quotes are escaped, so say "hi" renders as label="say
      // \"hi\"". Names are written as given.
      sb.append(name)
        .append("=")
        .append(QUOTE).append(attributes.get(name).replace(QUOTE, "\\" + QUOTE)).append(QUOTE);
    }
    return sb.append("]").toString();
  }

  @Override
  public String toString() {
    return getOutput();
  }
}
