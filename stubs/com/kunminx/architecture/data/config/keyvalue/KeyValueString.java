// Stand-in for the KunMinX architecture library's KeyValueString (not served by a registry): a
// configuration entry of type String. Only the type is used (Configs names it); members come with callers.
package com.kunminx.architecture.data.config.keyvalue;

public class KeyValueString {
}
