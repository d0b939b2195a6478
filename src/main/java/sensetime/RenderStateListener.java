package sensetime;

/**
 * Told when the sticker rendering is switched on and off.
 */
public interface RenderStateListener {
    /**
     * Called in pairs: opened when sticker rendering starts, closed when it stops.
     */
    void onStRenderOpened();

    void onStRenderClosed();
}
