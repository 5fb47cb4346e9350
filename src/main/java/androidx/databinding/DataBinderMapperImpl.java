package androidx.databinding;

/** The data-binding compiler's entry mapper: DataBindingUtil loads it and it hands on to the app's. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.galtator.DataBinderMapperImpl());
    }
}
