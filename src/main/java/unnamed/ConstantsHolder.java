/*
 * Four shared ValueHolder instances, built once at class load from 4, EmptyValue, true and 1.0.
 */
package unnamed;

public abstract class ConstantsHolder {
   public static final ValueHolder logoContentDesc = new ValueHolder(4);
   public static final ValueHolder ichaivalContentDesc = new ValueHolder(EmptyValue.INSTANCE);
   public static final ValueHolder collapsedLogoScaleX = new ValueHolder(Boolean.TRUE);
   public static final ValueHolder collapsedLogoScaleY = new ValueHolder(1.0D);
}
