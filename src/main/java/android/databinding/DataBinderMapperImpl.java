package android.databinding;

/**
 * The mapper DataBindingUtil creates: the app's mapper and, through it, the adapters library's.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.sj33333.patrol.DataBinderMapperImpl());
    }
}
