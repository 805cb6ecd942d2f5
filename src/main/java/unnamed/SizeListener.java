/*
 * Callback receiving the new width and height when a resize happens.
 */
package unnamed;

public interface SizeListener {
    void onResize(int width, int height);
}
