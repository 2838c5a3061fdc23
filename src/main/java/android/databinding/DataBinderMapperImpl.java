/*
 * Registers the app package's generated mapper in the merged mapper when it is built, so lookups
 * for the app's layouts can find it.
 */
package android.databinding;

/**
 * The mapper that DataBindingUtil loads by name. It merges the app's mapper with the mappers that
 * mapper names in collectDependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.vellador.soft2breathe.DataBinderMapperImpl());
  }
}
