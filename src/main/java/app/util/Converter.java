/*
 * Generic single-method contract that converts a P value into an R.
 */
package app.util;

public abstract interface Converter<R, P> {
  public abstract R convert(P pParam);
}
