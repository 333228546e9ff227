// Stand-in for the material icon library's MaterialDrawableBuilder (not served by a registry): only its
// IconValue type, which the player binding's play-mode icon State holds. No app code names a constant.
package net.steamcrafted.materialiconlib;

public class MaterialDrawableBuilder {
    /**
     * No constants here, unlike the material icon library, whose IconValue lists its icons.
     */
    public enum IconValue {
    }
}
