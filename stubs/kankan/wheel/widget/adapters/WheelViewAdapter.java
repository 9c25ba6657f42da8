// Stand-in for the android-wheel library's WheelViewAdapter (not served here): the items a WheelView shows.
package kankan.wheel.widget.adapters;

public interface WheelViewAdapter {
    int getItemsCount();

    CharSequence getItemText(int index);
}
