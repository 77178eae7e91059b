package pelrovio;

import java.util.ArrayList;
import java.util.List;

/**
 * The elements of one PLY file, in file order.
 */
public class Data {
  List<Element> elements;

  public Data() {
    this.elements = new ArrayList<>();
  }

  public void addElement(Element e) {
    this.elements.add(e);
  }

  /**
   * Returns the first element of that name, or null when there is none.
   */
  public Element getElement(String name) {
    // The scan is linear; when names repeat, the element added first is returned.
    for (Element e : this.elements) {
      if (e.name.equals(name)) {
        return e;
      }
    }
    return null;
  }
}
