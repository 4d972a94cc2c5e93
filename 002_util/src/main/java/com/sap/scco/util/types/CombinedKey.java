/*
 * Holds several objects as one key, and gives out copies of the element array.
 */
package com.sap.scco.util.types;

public class CombinedKey {

    protected Object[] keyElements;

    public CombinedKey(Object... keyElements) {
        this.keyElements = keyElements;
    }

    /**
     * The copy is shallow, so callers cannot replace the stored elements.
     */
    public Object[] getKeyElements() {
        Object[] copy = new Object[this.keyElements.length];
        System.arraycopy(this.keyElements, 0, copy, 0, this.keyElements.length);
        return copy;
    }

}
