// Replacement for ru.noties:scrollable's OnScrollChangedListener (not served): told each time the
// ScrollableLayout's scroll changes, with the new and old scroll and the maximum.
package ru.noties.scrollable;

public interface OnScrollChangedListener {
    void onScrollChanged(int y, int oldY, int maxY);
}
