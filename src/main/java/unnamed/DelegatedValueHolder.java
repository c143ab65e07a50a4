/*
 * Answers only the scope value key. For that key it returns the delegate's lazily created value;
 * any other key calls Check.fail before the value is read.
 */
package unnamed;

public final class DelegatedValueHolder extends SnapshotValueHolder {
    public DelegateSource delegate;

    @Override
    public final boolean matchesKey(ValueKey key) {
        if (key == ContextKeys.scopeValueKey) {
            return true;
        }
        return false;
    }

    @Override
    public final Object resolveValue(ValueKey key) {
        if (key != ContextKeys.scopeValueKey) {
            Check.fail("Check failed.");
        }
        return (ScopeValue) delegate.lazyValue.getValue();
    }
}
