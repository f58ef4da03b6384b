/*
 * Adds the app package's layout mapper at construction, so merged lookups reach the app's own
 * layouts.
 */
package androidx.databinding;

/**
 * The mapper DataBindingUtil creates: the app's mapper, which brings in the adapters library's
 * mapper through collectDependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.ixdanor.ciao.android.DataBinderMapperImpl());
  }
}
