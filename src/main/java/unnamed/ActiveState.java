/*
 * Singleton incomplete state whose text form is "Active".
 */
package unnamed;

public final class ActiveState {
   public static final ActiveState INSTANCE = new ActiveState();

   @Override
   public final String toString() {
      return "Active";
   }
}
