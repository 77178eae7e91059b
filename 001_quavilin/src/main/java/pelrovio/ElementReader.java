package pelrovio;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Shared read loop; subclasses supply the text or binary decoding and skipping.
 */
public abstract class ElementReader {
  Ply ply;
  ArrayList<String> selectedElements = null;
  
  ElementReader(Ply ply) {
    this.ply = ply;
  }

  public abstract void skipToData(int dataOffset);

  /**
   * This method reads the data of each selected element into its properties;
   * elements that are not selected are skipped and removed.
   * 
   * @param selectedElements element names to read, or null for all
   * @throws IOException 
   */
  public void read(ArrayList<String> selectedElements) throws IOException {
    // The stream must be at the start of the data before the first element is read, since elements
    // are stored back to back.
    skipToData(ply.plyHeader.dataOffset);
    if (selectedElements == null) {
      // We want everything
      selectedElements = new ArrayList<>();
      for (Element e : ply.plyData.elements) {
        selectedElements.add(e.name);
      }
    }
    List<Element> deadElements = new ArrayList<>();

    // Elements must be visited in file order because each read continues from where the previous
    // one stopped.
    for (Element e : ply.plyData.elements) {
      if (selectedElements.contains(e.name)) {
        for (int i = 0; i < e.size; i++) {
          for (Property p : e.properties) {
            if (p.getClass().equals(ListProperty.class)) {
              ListProperty lp = (ListProperty) p;
              lp.data.add(readListProperty(lp.indexDType, p.dtype));
            } else {
              double val = readProperty(p.dtype);
              p.data.add(val);
            }
          }
        }
      } else {
        skipElement(e.name);
        deadElements.add(e);
      }
    }
    // Removal is deferred so that the list being iterated is not modified.
    for(Element el : deadElements) {
      ply.plyData.elements.remove(el);
    }
  }
  // if element's name isn't in possible elements, skip that element based on
  // binary or text
  public abstract void skipElement(String elementName) throws IOException;

  public abstract double readProperty(DType dtype) throws IOException;

  public abstract ArrayList readListProperty(DType indexDType, DType dtype)
      throws IOException;
}
