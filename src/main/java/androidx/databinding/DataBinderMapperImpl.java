/*
 * Registers the base adapter library's mapper first and the app's second with the merged mapper,
 * so the layouts of both resolve to bindings.
 */
package androidx.databinding;

/** What the data-binding compiler would generate: the library's mapper and the app's. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        addMapper(new elriro.cc.DataBinderMapperImpl());
    }
}
