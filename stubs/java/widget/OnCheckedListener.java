// Stand-in for Material's toggle group checked-change listener (MaterialButtonToggleGroup.checkedListeners).
package widget;

public interface OnCheckedListener {
    void onChecked(int id, boolean checked);
}
