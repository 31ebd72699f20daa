package androidx.databinding;

/** Written by hand for the data binding compiler, which does not run here: DataBindingUtil loads it. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.pelmenix.translation.DataBinderMapperImpl());
  }
}
