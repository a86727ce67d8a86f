/*
 * Registers the app's generated layout mapper in the merged mapper, so data-binding lookups reach
 * the app's layouts.
 */
package androidx.databinding;

/**
 * DataBindingUtil looks this class up by name; it hands on to the app's mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new app.loading.LayoutDataBinderMapper());
    }
}
