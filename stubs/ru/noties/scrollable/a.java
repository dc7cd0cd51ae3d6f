// Replacement for ru.noties:scrollable (not served): `ru.noties.scrollable.a` is the name part of
// the app implements CanScrollVerticallyDelegate by, with a(direction) for canScrollVertically; it is
// that delegate, so ScrollableLayout and the pager adapters can ask such a page directly.
package ru.noties.scrollable;

public interface a extends CanScrollVerticallyDelegate {

    boolean a(int direction);

    @Override
    default boolean canScrollVertically(int direction) {
        return a(direction);
    }
}
