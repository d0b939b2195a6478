package torviNor.beauty.callback;

/**
 * Callback for a panel's users: item changes per tab, plus arbitrary events such as tracking
 * objects.
 */
public interface BeautyEventListener {
    void onItemChanged(int tabType, BeautyValueListener itemValueListener);

    void onEvent(Object event);
}
