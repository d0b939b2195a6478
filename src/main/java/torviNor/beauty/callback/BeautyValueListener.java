package torviNor.beauty.callback;

/**
 * Receives a style's level and item changes, or a selection change alone.
 */
public interface BeautyValueListener {
    void onValueChanged(int styleType, int level, String item);

    void onSelectionChanged(int styleType, String item);
}
