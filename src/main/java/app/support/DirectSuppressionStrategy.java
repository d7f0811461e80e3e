/*
 * Attaches the suppressed throwable directly via Throwable.addSuppressed.
 */
package app.support;

final class DirectSuppressionStrategy extends SuppressionStrategy {
    @Override
    public final void addSuppressed(Throwable t1, Throwable t2) {
        t1.addSuppressed(t2);
    }
}
