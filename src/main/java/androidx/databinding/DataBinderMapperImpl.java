package androidx.databinding;

/**
 * The mapper DataBindingUtil loads by this name (the data-binding compiler, which this build does
 * not run, would generate it): it hands on to the app's mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.solbevex.pecoapp.DataBinderMapperImpl());
    }
}
