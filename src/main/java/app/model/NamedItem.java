/*
 * Base type holding a name fixed once by the constructor.
 */
package app.model;

public abstract class NamedItem {
   public final String name;

   public NamedItem(String name) {
      this.name = name;
   }
}
