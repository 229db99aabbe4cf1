/*
 * Lets data binding find the app's generated bindings: the merged mapper looks each layout id up
 * in every mapper added here.
 */
package androidx.databinding;

/**
 * The mapper that DataBindingUtil loads by name, as the binding compiler would generate it: it
 * hands out the app's mapper, which collects the common library's and the adapters' mappers.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.telrilio.noah.NoahDataBinderMapper());
    }
}
