/*
 * Callback interface whose implementers are told to remove a border.
 */
package dotcom.flagphotoblender;

public interface OnTouch {
    public void removeBorder();
}
