/*
 * Checks the DOT attribute list: the output is empty when no attribute is set, and otherwise it is
 * a bracketed, comma-separated list with every value quoted.
 */
package gw.api.graph.print;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Set;

import org.junit.jupiter.api.Test;

class DotAttributesTest {

  @Test
  void rendersEveryAttributeQuoted() {
    DotAttributes attributes = new DotAttributes();
    assertEquals("", attributes.getOutput());

    attributes.setLabel("Ann");
    attributes.setStyle("dashed");
    attributes.setAttribute("color", "red");
    String output = attributes.toString();

    assertEquals('[', output.charAt(0));
    assertEquals(']', output.charAt(output.length() - 1));
    // The order of the attributes is not fixed, so the inner part is split on commas and compared
    // as a set.
    assertEquals(Set.of("label=\"Ann\"", "style=\"dashed\"", "color=\"red\""), Set.of(output.substring(1, output.length() - 1).split(",")));
  }

  @Test
  void refusesANullValue() {
    // A null value is refused with IllegalArgumentException when it is set.
    assertThrows(IllegalArgumentException.class, () -> new DotAttributes().setLabel(null));
  }
}
