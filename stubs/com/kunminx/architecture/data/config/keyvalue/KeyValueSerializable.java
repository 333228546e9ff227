// Stand-in for the KunMinX architecture library's KeyValueSerializable (not served by a registry): a
// configuration entry holding a Serializable. Only the type is used (Configs names it); members come
// with callers.
package com.kunminx.architecture.data.config.keyvalue;

import java.io.Serializable;

public class KeyValueSerializable<T extends Serializable> {
}
